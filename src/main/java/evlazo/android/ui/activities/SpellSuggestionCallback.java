package evlazo.android.ui.activities;

import evlazo.android.utils.UiFutureCallback;

/**
 * A loaded query is only offered as a suggestion for the user to confirm; a null result is
 * ignored.
 */
class SpellSuggestionCallback extends UiFutureCallback {

    final SearchActivity activity;
	
	SpellSuggestionCallback(SearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(Object data) {
		offerSuggestion((String) data);
	}

	protected void offerSuggestion(String query) {
		//Needs to get a confirmation by the user about the suggestion
		if(query!=null){
			activity.showSuggestion(query);
		}
	}
}
