package evlazo.android.ui.activities;

import evlazo.android.ui.fragments.TrackDetailsDialogFragment;
import evlazo.android.ui.fragments.TrackLoadListener;
import evlazo.core.models.Track;
import evlazo.core.async.BaseFuture;

/**
 * Opens the track details dialog under the tag "TracksDetails". It passes along the activity's
 * search session and the artist image future.
 */
class GenreArtistTrackListener implements TrackLoadListener {

    final GenreArtistActivity activity;
	
	GenreArtistTrackListener(GenreArtistActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTrackLoaded(Track track, BaseFuture future) {
		new TrackDetailsDialogFragment().
			showTrack(track, activity.searchSession, future, activity.getSupportFragmentManager(), "TracksDetails");
	}
}
