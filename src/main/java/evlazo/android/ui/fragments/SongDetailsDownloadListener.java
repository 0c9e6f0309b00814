/*
 * Starts a download of the fragment's song on click, passing the fragment's activity to the
 * launcher.
 */
package evlazo.android.ui.fragments;

import android.view.View;

import evlazo.android.SongDownloadLauncher;

class SongDetailsDownloadListener implements View.OnClickListener {
    final SongDetailsFragment fragment;

    SongDetailsDownloadListener(SongDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SongDownloadLauncher.download(fragment.song, fragment.getActivity());
    }
}
