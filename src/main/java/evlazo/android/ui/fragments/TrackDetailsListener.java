/*
 * Receives song changes from a cached value and hands each one to the UI thread, where the update
 * runnable plays it in the dialog.
 */
package evlazo.android.ui.fragments;

import evlazo.core.CachedValue;
import evlazo.core.models.Song;

class TrackDetailsListener extends CachedValue {
    final TrackDetailsDialogFragment fragment;

    TrackDetailsListener(TrackDetailsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(Song value) {
        fragment.getActivity().runOnUiThread(new TrackDetailsUpdateRunnable(this, value));
    }
}
