package evlazo.android.ui.fragments;

import evlazo.core.models.Song;

class TrackDetailsUpdateRunnable implements Runnable {
    final TrackDetailsListener listener;
    private final Song track;

    TrackDetailsUpdateRunnable(TrackDetailsListener listener, Song song) {
        this.listener = listener;
        track = song;
    }

    @Override
    public void run() {
        listener.fragment.hideLoading();
        listener.fragment.showLoading();
        // Recorded before play starts, so the download and share buttons act on this song.
        listener.fragment.currentSong = track;
        listener.fragment.playbackController.play(track);
    }
}
