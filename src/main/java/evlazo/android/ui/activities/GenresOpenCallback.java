/*
 * Runs after the splash fade-out delay. It starts GenresActivity for a result, passing the names
 * of the sources in the splash screen's blacklist.
 */
package evlazo.android.ui.activities;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import evlazo.android.utils.ActivityUtils;
import evlazo.android.utils.UiFutureCallback;
import evlazo.core.BaseSource;

class GenresOpenCallback extends UiFutureCallback {
	final SplashScreen splash;

	GenresOpenCallback(SplashScreen splash) {
		this.splash = splash;
	}

	@Override
	protected void onSuccess(Object obj) {
		openGenres((Void) obj);
	}

	protected void openGenres(Void result) {
		ArrayList<String> names = new ArrayList<String>();
		// Expects splash.blacklist, as set by GenresCheckCallback, to hold BaseSource items. Only
		// their names are passed on.
		for (BaseSource src : (List<BaseSource>) splash.blacklist) {
			names.add(src.getName());
		}
		Intent intent = new Intent(splash, GenresActivity.class);
		intent.putStringArrayListExtra("blacklist", names);
		ActivityUtils.startActivityForResult(splash, GenresActivity.class, intent, 1806587154);
	}
}
