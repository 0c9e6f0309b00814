/*
 * Runnable that applies one search result on the UI thread. It makes the fragment container
 * visible, resets the activity to its results, and then displays and plays the song, in that
 * order.
 */
package evlazo.android.ui.activities;

import android.view.View;

import evlazo.core.models.Song;

class SearchResultPoster implements Runnable
{
	final SearchResultListener owner;
	private final Song result;
	SearchResultPoster(SearchResultListener searchResultListener, Song song) {
		result=song;
		owner=searchResultListener;
	}

	@Override public void run() {
		owner.activity.fragmentCont.setVisibility(View.VISIBLE);
		owner.activity.resetToResults();
		owner.activity.displaySong(result);
		owner.activity.playSong(result);
	}
}
