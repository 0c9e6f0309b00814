/*
 * Launches a download of whichever song the track details dialog currently holds as its current
 * song.
 */
package evlazo.android.ui.fragments;

import android.view.View;

import evlazo.android.SongDownloadLauncher;

class TrackDetailsDownloadListener implements View.OnClickListener {
    final TrackDetailsDialogFragment fragment;

    TrackDetailsDownloadListener(TrackDetailsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SongDownloadLauncher.download(fragment.currentSong, fragment.getActivity());
    }
}
