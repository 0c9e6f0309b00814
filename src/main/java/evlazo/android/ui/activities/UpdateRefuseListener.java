/*
 * Closes the splash screen when the user refuses the update offered after the blacklist check.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;

class UpdateRefuseListener implements DialogInterface.OnClickListener {
	final GenresCheckCallback callback;

	UpdateRefuseListener(GenresCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		callback.splash.finish();
	}
}
