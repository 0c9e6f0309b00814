package evlazo.android.ui.activities;

import android.view.View;

import java.util.LinkedList;

import evlazo.android.utils.UiFutureCallback;
import evlazo.core.SearchResults;
import evlazo.core.models.Playlist;
import evlazo.core.files.Paginator;
import evlazo.core.files.TimeoutHttpClient;

/**
 * Applies search results, or a failure, to the activity. What happens depends on whether the
 * first track was already found.
 */
class SearchLoaderTask extends UiFutureCallback {

    final SearchActivity activity;
	
	SearchLoaderTask(SearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onFailure(Exception ex) {
		// A search replaced by a newer one or stopped with the screen ends interrupted; it is
		// ignored, as the newer search owns the screen.
		if (ex instanceof InterruptedException)
			return;
		// Without a found track, the failure clears the track labels, results and side menu, and
		// stops the player.
		if(!activity.trackSource.hasValue()){
			activity.songAuthorView.setText("");
			activity.songTitleView.setText("");
			activity.fragmentCont.setVisibility(View.INVISIBLE);
			activity.playerController.getPlayer().stop();
			activity.side.clearResults();
            activity.toggleFailure();
		}else{
			//If this happens the current suggestion gets played anyway
			LinkedList suggestedTracks = new LinkedList();
			// With a found track, a single-track playlist is built from that track, wrapped
			// in a one-playlist Paginator.
			suggestedTracks.add(activity.trackSource.getValue());
			Playlist playlist = new Playlist(suggestedTracks, new TimeoutHttpClient());
			LinkedList playlists = new LinkedList();
			playlists.add(playlist);
			activity.playlist = new Paginator(playlists);
		}
		
	}

	@Override
	protected void onSuccess(Object data) {
		onResultsLoaded((SearchResults) data);
	}

	protected void onResultsLoaded(SearchResults data) {
		// The panels are reset before the new playlist and its result listener are attached.
		activity.beforeResultsShown();
        activity.searchResults = data;
        activity.playlist = activity.searchResults.getView();
        activity.playlist.addListener(activity.resultListener);
        activity.side.showResults(data);
        
        //If at this point a cancel occurred, the playlist _will_ be shown
        if(!activity.trackSource.hasValue()){
        	activity.fragmentCont.setVisibility(View.VISIBLE);
            activity.toggleResults();
            activity.refreshCurrent();
        }else{
        	activity.showResultsAnimated();
        }
        
        // The results count is updated in both branches.
        activity.updateResultsNumber();
	}
}
