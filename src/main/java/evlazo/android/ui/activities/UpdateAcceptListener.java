package evlazo.android.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateAcceptListener implements DialogInterface.OnClickListener {
	final GenresCheckCallback callback;

	UpdateAcceptListener(GenresCheckCallback callback) {
		this.callback = callback;
	}

	/**
	 * Opens the store page. Returning from it (request code 951687941) runs the check again, so
	 * the update is asked for while the app is outdated.
	 */
	@Override
	public void onClick(DialogInterface dlg, int btn) {
		callback.splash.startActivityForResult(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=evlazo.android")), 951687941);
	}
}
