/*
 * Reacts to a position change by first closing the activity's menu if it is showing, then
 * refreshing the activity's current item.
 */
package evlazo.android.ui.activities;

import evlazo.core.files.PositionListener;

class SearchPositionListener implements PositionListener
{
	final SearchActivity activity;
	SearchPositionListener(SearchActivity searchActivity) { activity=searchActivity; }

	@Override
	public void onPositionChanged(int index)
	{
		if(activity.menu.isMenuShowing())
			activity.menu.toggle();
		activity.refreshCurrent();
	}
}
