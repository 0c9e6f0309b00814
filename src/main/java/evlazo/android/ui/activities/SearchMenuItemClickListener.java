/*
 * When a popup menu item is chosen, puts the query bound at construction into the search input and
 * runs a search for it. Returning true marks the click as handled.
 */
package evlazo.android.ui.activities;

import android.view.MenuItem;
import android.widget.PopupMenu;

class SearchMenuItemClickListener implements PopupMenu.OnMenuItemClickListener{

    final SearchActivity activity;
	private final String query;
	
	SearchMenuItemClickListener(SearchActivity activity,
										String query){
		this.activity = activity;
		this.query = query;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		activity.searchInput.setText(query);
		activity.runSearch(query, false);
		return true;
	}
}
