/*
 * Refreshes the song details fragment's bitrate display on the UI thread each time a value is
 * delivered. The Integer itself is not read.
 */
package evlazo.android.ui.fragments;

import evlazo.android.utils.UiCallback;

class SongDetailsBitrateCallback extends UiCallback {
    final SongDetailsFragment fragment;

    SongDetailsBitrateCallback(SongDetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected void handleIntegerResult(Integer result) {
        fragment.showBitrate();
    }

    @Override
    protected void onResult(Object result) {
        // A value that is not an Integer throws ClassCastException here.
        handleIntegerResult((Integer)result);
    }
}
