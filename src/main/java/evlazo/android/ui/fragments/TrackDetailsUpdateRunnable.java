/*
 * Applies a changed song to the track details dialog on the UI thread. It hides loading, shows the
 * buttons, records the song as current and plays it.
 */
package evlazo.android.ui.fragments;

import evlazo.core.models.Song;

class TrackDetailsUpdateRunnable implements Runnable {
    final TrackDetailsListener listener;
    private final Song song;

    TrackDetailsUpdateRunnable(TrackDetailsListener listener, Song song) {
        this.listener = listener;
        this.song = song;
    }

    @Override
    public void run() {
        listener.fragment.hideLoading();
        listener.fragment.showButtons();
        // The song is recorded before playback starts, so share and download act on it.
        listener.fragment.currentSong = song;
        listener.fragment.playbackController.play(song);
    }
}
