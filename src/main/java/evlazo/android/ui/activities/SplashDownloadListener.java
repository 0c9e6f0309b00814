/*
 * Forwards each Integer progress value it receives to the splash screen's download progress bar.
 * It keeps no state of its own.
 */
package evlazo.android.ui.activities;

import evlazo.android.utils.UiCallback;

class SplashDownloadListener extends UiCallback {
	final SplashScreen splash;

	SplashDownloadListener(SplashScreen splash) {
		this.splash = splash;
	}

	protected void updateDownloadProgress(Integer progress) {
		splash.downloadProgress.setProgress(progress);
	}

	@Override
	protected void onResult(Object obj) {
		updateDownloadProgress((Integer) obj);
	}
}
