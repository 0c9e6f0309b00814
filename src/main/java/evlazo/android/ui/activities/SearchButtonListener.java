/*
 * Forwards every click on the attached view to the activity's onSearchSubmitted, whichever view
 * was clicked.
 */
package evlazo.android.ui.activities;

import android.view.View;

class SearchButtonListener implements View.OnClickListener
{
	final SearchActivity activity;

	SearchButtonListener(SearchActivity searchActivity) {
		activity=searchActivity;
	}

	@Override public void onClick(View v) {
		activity.onSearchSubmitted();
	}
}
