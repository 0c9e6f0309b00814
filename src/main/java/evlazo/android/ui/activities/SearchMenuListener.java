package evlazo.android.ui.activities;

import evlazo.core.files.PositionListener;

class SearchMenuListener implements PositionListener
{
	final SearchActivity activity;
	SearchMenuListener(SearchActivity searchActivity) { activity=searchActivity; }

	@Override
	public void onPositionChanged(int tab)
	{
		// An open side menu is closed first so the refreshed content is not hidden behind it.
		if(activity.menu.isMenuShowing())
			activity.menu.toggle();
		activity.refreshCurrent();
	}
}
