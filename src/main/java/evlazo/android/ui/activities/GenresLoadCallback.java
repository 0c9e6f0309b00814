/*
 * Receives the result of the genre download started by SplashScreen.startDownloads. On success it
 * records the downloaded genres version and leaves the splash screen. On any failure other than
 * interruption, it logs the error and shows a dialog whose button closes the splash screen.
 */
package evlazo.android.ui.activities;

import java.util.List;

import evlazo.android.R;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;
import evlazo.core.files.CacheManager;
import evlazo.core.files.FileUtil;

class GenresLoadCallback extends UiFutureCallback {
	final SplashScreen splash;
	private final Integer version;

	GenresLoadCallback(SplashScreen splash, Integer version) {
		this.splash = splash;
		this.version = version;
	}

	@Override
	protected void onFailure(Exception ex) {
		// Interruption is treated as a cancellation, so nothing is logged or shown.
		if (!(ex instanceof InterruptedException)) {
			CacheManager.logError(ex, "getting genres");
			DialogUtils.showOptionsDialog(
					splash.getString(R.string.an_error_has_occurred), null,
					splash, false, null, splash.getString(R.string.ok),
					new GenresErrorDismissListener(this), null, null, null,
					null);
		}
	}

	@Override
	protected void onSuccess(Object obj) {
		onGenresLoaded((List) obj);
	}

	protected void onGenresLoaded(List result) {
		// Writing the version here lets a later check compare against it and skip the download
		// when nothing changed.
		FileUtil.writeFile(SplashScreen.genresUpdateKey, version.toString(), false);
		splash.exitAfterDelay();
	}
}
