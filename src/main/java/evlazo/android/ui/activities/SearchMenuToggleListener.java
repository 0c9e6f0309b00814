/*
 * Toggles the activity's side menu on each click, passing true to the menu's toggle call.
 */
package evlazo.android.ui.activities;

import android.view.View;

class SearchMenuToggleListener implements View.OnClickListener
{
	final SearchActivity activity;
	SearchMenuToggleListener(SearchActivity searchActivity) { activity=searchActivity; }

	@Override public void onClick(View v) {
		activity.menu.toggle(true);
	}
}
