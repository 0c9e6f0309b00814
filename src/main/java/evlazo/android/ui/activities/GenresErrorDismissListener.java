/*
 * Closes the splash screen when the user confirms the error dialog shown after a failed genre
 * download.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;

class GenresErrorDismissListener implements DialogInterface.OnClickListener {
	final GenresLoadCallback callback;

	GenresErrorDismissListener(GenresLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		callback.splash.finish();
	}
}
