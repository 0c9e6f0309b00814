/*
 * Handles editor actions from a text field. Only the search action submits the activity's search,
 * but every action code, search or not, is reported as consumed by returning true.
 */
package evlazo.android.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	final SearchActivity activity;
	SearchEditorActionListener(SearchActivity searchActivity) { activity=searchActivity; }

	@Override public boolean onEditorAction(TextView v, int atype, KeyEvent event) {
		switch(atype){
			case EditorInfo.IME_ACTION_SEARCH: activity.onSearchSubmitted(); break;
		}
		return true;
	}
}
