/*
 * Closes the splash screen when the user refuses the terms, so startup goes no further.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;

class TermsRefuseListener implements DialogInterface.OnClickListener {
	final SplashScreen splash;

	TermsRefuseListener(SplashScreen splash) {
		this.splash = splash;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		splash.finish();
	}
}
