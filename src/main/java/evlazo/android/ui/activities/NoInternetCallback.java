/*
 * Runs once the minimum splash time after a failed blacklist check has passed. It shows a long
 * toast about the missing connection and opens the system settings screen for a result.
 */
package evlazo.android.ui.activities;

import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import evlazo.android.R;
import evlazo.android.utils.UiFutureCallback;

class NoInternetCallback extends UiFutureCallback {
	final GenresCheckCallback callback;

	NoInternetCallback(GenresCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onSuccess(Object obj) {
		onNoInternet((Void) obj);
	}

	protected void onNoInternet(Void noResult) {
		// Set first so that onSaveInstanceState records it. A splash screen recreated while
		// settings are open then does not finish itself.
		callback.splash.settingsDisplayed = true;
		Toast.makeText(callback.splash,
				callback.splash.getString(R.string.no_internet_connection),
				Toast.LENGTH_LONG).show();
		callback.splash.startActivityForResult(new Intent(
				Settings.ACTION_SETTINGS),
				686589054);
	}
}
