/*
 * Handles declining the tutorial offer. It stores true under the tutorial-shown key so the offer
 * is not repeated, and continues startup only if the tutorial has not been opened.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import evlazo.core.files.FileUtil;

class TutorialSkipListener implements DialogInterface.OnClickListener {
	final SplashScreen splash;
	private final Bundle savedInstanceState;

	TutorialSkipListener(SplashScreen splash, Bundle savedInstanceState) {
		this.splash = splash;
		this.savedInstanceState = savedInstanceState;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		FileUtil.writeFile(SplashScreen.tutorialShownKey, Boolean.TRUE.toString(),
				false);
		if (!splash.tutorialOpened) {
			splash.continueStartup(savedInstanceState);
		}
	}
}
