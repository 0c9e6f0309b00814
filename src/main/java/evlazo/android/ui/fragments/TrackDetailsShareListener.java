/*
 * Opens the share chooser on click for whichever song the dialog currently holds.
 */
package evlazo.android.ui.fragments;

import android.view.View;

import evlazo.android.utils.UiUtils;

class TrackDetailsShareListener implements android.view.View.OnClickListener {
    final TrackDetailsDialogFragment fragment;

    TrackDetailsShareListener(TrackDetailsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UiUtils.shareTrack(fragment.getActivity(), fragment.currentSong);
    }
}
