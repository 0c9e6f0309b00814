/*
 * Receives a changed Song value and posts it to the activity's UI thread inside a
 * SearchResultPoster, which does all the view work.
 */
package evlazo.android.ui.activities;

import evlazo.core.CachedValue;
import evlazo.core.models.Song;

class SearchResultListener extends CachedValue
{
	final SearchActivity activity;
	SearchResultListener(SearchActivity searchActivity) { activity=searchActivity; }

	@Override public void onValueChanged(Song song)
	{
		activity.runOnUiThread(new SearchResultPoster(this, song));
	}
}
