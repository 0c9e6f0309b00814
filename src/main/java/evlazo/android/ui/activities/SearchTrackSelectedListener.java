/*
 * When a track is chosen, shows its title in the search input and searches for the title and
 * author joined by a space, as in "Title Author".
 */
package evlazo.android.ui.activities;

import evlazo.android.ui.fragments.TrackLoadListener;
import evlazo.core.models.Track;
import evlazo.core.async.BaseFuture;

class SearchTrackSelectedListener implements TrackLoadListener {

    final SearchActivity activity;
	
	SearchTrackSelectedListener(SearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onTrackLoaded(Track track, BaseFuture future) {
		activity.searchInput.setText(track.title);
		activity.runSearch(track.title+" "+track.author, false);
	}
}
