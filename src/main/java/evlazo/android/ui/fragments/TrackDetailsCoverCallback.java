/*
 * Places the downloaded cover bitmap into the track details dialog's image once the future
 * completes. Failures leave the image as it was.
 */
package evlazo.android.ui.fragments;

import android.graphics.Bitmap;

import evlazo.android.utils.UiFutureCallback;

class TrackDetailsCoverCallback extends UiFutureCallback {
    final TrackDetailsDialogFragment fragment;

    TrackDetailsCoverCallback(TrackDetailsDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Object obj) {
        // The result must be a Bitmap, or this cast throws.
        showCover((Bitmap)obj);
    }

    protected void showCover(Bitmap b) {
        fragment.trackImage.setImageBitmap(b);
    }
}
