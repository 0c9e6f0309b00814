/*
 * Future whose computation runs a non-shuffle search on its owning session, handing the cancelFlag
 * it gets from BaseFuture to that search as its cancel flag.
 */
package evlazo.core;

import evlazo.core.async.BaseFuture;

class SearchTaskImpl
    extends BaseFuture {
	
    final SearchSession owner;
    private final String query;

    SearchTaskImpl(SearchSession owner, String query) {
        this.owner = owner;
        this.query = query;
    }

	@Override
    protected Object compute()
        throws InterruptedException, PartialSearchException {
        return search();
    }

    protected SearchResults search()
        throws InterruptedException, PartialSearchException {
        return owner.runSearch(query, cancelFlag, false);
    }
}
