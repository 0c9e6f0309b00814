/*
 * Handles the track search result for the details dialog. On success it stores the results and,
 * unless a streamed song has already arrived, plays the top playlist. On failure it shows a dialog
 * whose button dismisses the fragment.
 */
package evlazo.android.ui.fragments;

import evlazo.android.R;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;
import evlazo.core.SearchResults;
import evlazo.core.models.Playlist;

class TrackDetailsLoadCallback extends UiFutureCallback {
    final TrackDetailsDialogFragment fragment;

    TrackDetailsLoadCallback(TrackDetailsDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onFailure(Exception exception) {
        // The error dialog appears only while no streamed song has arrived and the fragment is
        // still attached.
        if (!fragment.streamingListener.hasValue() && fragment.isAdded()) {
            DialogUtils.showOptionsDialog(fragment.getString(R.string.unable_to_play_track), null, fragment.getActivity(), false, null, fragment.getString(R.string.ok), new TrackDetailsDismissListener(this), null, null, null, null);
        }
    }

    @Override
    protected void onSuccess(Object obj) {
        onTrackResultLoaded((SearchResults)obj);
    }

    protected void onTrackResultLoaded(SearchResults results) {
        fragment.searchResults = results;

        // A streamed song takes precedence: when one is already present, the results are stored
        // but playback is left alone.
        if (!fragment.streamingListener.hasValue()) {
            fragment.hideLoading();
            fragment.showButtons();
            // The first entry is taken as the top match, so the results list must be non-empty.
            Playlist topPlaylist = (Playlist) results.getResults().get(0);
            fragment.currentSong = topPlaylist.getFirstSong();
            fragment.playbackController.playQueueItem(topPlaylist);
        }
    }
}
