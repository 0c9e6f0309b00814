/*
 * Opens the share chooser for the fragment's song on click, leaving the message text to the shared
 * utility.
 */
package evlazo.android.ui.fragments;

import android.view.View;

import evlazo.android.utils.UiUtils;

class SongDetailsShareListener implements android.view.View.OnClickListener {
    final SongDetailsFragment fragment;

    SongDetailsShareListener(SongDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UiUtils.shareTrack(fragment.getActivity(), fragment.song);
    }
}
