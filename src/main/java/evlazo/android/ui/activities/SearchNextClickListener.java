/*
 * On click, advances the activity's playlist by one item, and does nothing when there is no
 * playlist or no next item.
 */
package evlazo.android.ui.activities;

import android.view.View;

class SearchNextClickListener implements View.OnClickListener
{
	final SearchActivity activity;
	SearchNextClickListener(SearchActivity searchActivity) { activity=searchActivity; }

	@Override
	public void onClick(View v) {
		if(activity.playlist!=null && activity.playlist.hasNext())
			activity.playlist.next();
	}
}
