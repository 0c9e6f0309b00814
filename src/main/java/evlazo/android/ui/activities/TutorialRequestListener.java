/*
 * Starts the tutorial for a result when the user accepts the tutorial offer. tutorialOpened is set
 * first so that exitAfterDelay and TutorialSkipListener stand down.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;

class TutorialRequestListener implements DialogInterface.OnClickListener {
	final SplashScreen splash;

	TutorialRequestListener(SplashScreen splash) {
		this.splash = splash;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		splash.tutorialOpened = true;
		splash.startActivityForResult(new Intent(splash, TutorialActivity.class),
				95168721);
	}
}
