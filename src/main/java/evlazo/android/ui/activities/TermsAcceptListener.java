/*
 * Handles acceptance of the terms dialog. It pings activations and stores true under the
 * first-activation key so the terms are not shown again. It then moves on to the tutorial offer
 * with the saved state it was given.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import evlazo.core.files.ActivationPinger;
import evlazo.core.files.FileUtil;

class TermsAcceptListener implements DialogInterface.OnClickListener {
	final SplashScreen splash;
	private final Bundle savedInstanceState;

	TermsAcceptListener(SplashScreen splash, Bundle savedInstanceState) {
		this.splash = splash;
		this.savedInstanceState = savedInstanceState;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		ActivationPinger.pingActivations();
		FileUtil.writeFile(SplashScreen.firstActivationKey, Boolean.TRUE.toString(),
				false);
		splash.checkTutorialShown(savedInstanceState);
	}
}
