/*
 * Shows saving progress on the splash screen. On the first update only, it fades in the saving
 * panel; every update then sets the saving progress bar to the received value.
 */
package evlazo.android.ui.activities;

import android.view.View;

import evlazo.android.utils.AnimationUtils;
import evlazo.android.utils.UiCallback;

class SplashSavingListener extends UiCallback {
	final SplashScreen splash;
	boolean firstUpdate = true;

	SplashSavingListener(SplashScreen splash) {
		this.splash = splash;
	}

	protected void updateSavingProgress(Integer progress) {
		// Cleared after the first update, so later values only move the bar and do not restart the
		// fade-in.
		if (firstUpdate) {
			splash.savingInfo.startAnimation(AnimationUtils.fadeIn());
			splash.savingInfo.setVisibility(View.VISIBLE);
			firstUpdate = false;
		}
		splash.savingProgress.setProgress(progress);
	}
	
	@Override
	protected void onResult(Object obj) {
		updateSavingProgress((Integer) obj);
	}
}
