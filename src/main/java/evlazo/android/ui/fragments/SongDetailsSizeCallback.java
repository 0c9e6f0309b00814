package evlazo.android.ui.fragments;

import evlazo.android.utils.UiCallback;

class SongDetailsSizeCallback extends UiCallback {
    final SongDetailsFragment fragment;

    SongDetailsSizeCallback(SongDetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * The Double value is unused. Every delivery only refreshes the size display, and a
     * non-Double value throws ClassCastException.
     */
    protected void handleDoubleResult(Double result) {
        fragment.showSize();
    }

    @Override
    protected void onResult(Object result) {
        handleDoubleResult((Double)result);
    }
}
