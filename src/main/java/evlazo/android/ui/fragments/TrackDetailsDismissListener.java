/*
 * Closes the track details dialog fragment when the error dialog's button is pressed. It reaches
 * the fragment through the load callback that created it.
 */
package evlazo.android.ui.fragments;

import android.content.DialogInterface;

class TrackDetailsDismissListener implements android.content.DialogInterface.OnClickListener {
    final TrackDetailsLoadCallback loadCallback;

    TrackDetailsDismissListener(TrackDetailsLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        loadCallback.fragment.dismiss();
    }
}
