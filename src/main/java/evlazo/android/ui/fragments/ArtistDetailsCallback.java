/*
 * Receives the artist-details load result on the UI thread. It either redraws the fragment's views
 * or switches the fragment to its failure state.
 */
package evlazo.android.ui.fragments;

import evlazo.android.utils.UiFutureCallback;

class ArtistDetailsCallback extends UiFutureCallback {
    final ArtistDetailsFragment fragment;

    ArtistDetailsCallback(ArtistDetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onFailure(Exception exception) {
        fragment.toggleFailure();
    }

    @Override
    protected void onSuccess(Object obj) {
        // A completed load whose artist still reports not loaded is treated as a failure too.
        if(fragment.artist.isLoaded())
            fragment.refreshViews();
        else
            fragment.toggleFailure();
    }
}
