/*
 * Puts a downloaded artist bitmap into the fragment's author image once the future completes.
 * Failures and cancellations fall through to the empty base handlers.
 */
package evlazo.android.ui.fragments;

import android.graphics.Bitmap;

import evlazo.android.utils.UiFutureCallback;

class ArtistDetailsImageCallback extends UiFutureCallback {
    final ArtistDetailsFragment fragment;

    ArtistDetailsImageCallback(ArtistDetailsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object obj) {
        // The future's result must be a Bitmap, or this cast throws ClassCastException.
        showBitmap((Bitmap)obj);
    }

    protected void showBitmap(Bitmap b) {
        // Only show the image if the view still belongs to the same artist
        if(fragment.authorImage.getTag() == null || fragment.authorImage.getTag().equals(fragment.artist))
            fragment.authorImage.setImageBitmap(b);
    }
}
