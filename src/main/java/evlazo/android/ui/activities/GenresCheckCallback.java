/*
 * Handles the result of the splash screen's blacklist check. A failure waits until the minimum
 * splash time has passed and then runs NoInternetCallback. A success either shows an update dialog
 * or stores the blacklist and chooses between downloading genres and leaving the splash screen.
 */
package evlazo.android.ui.activities;

import java.io.File;

import evlazo.android.R;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;
import evlazo.core.BlacklistResult;
import evlazo.core.GenreCatalog;
import evlazo.core.async.BaseFuture;
import evlazo.core.files.FileUtil;

class GenresCheckCallback extends UiFutureCallback {
	final SplashScreen splash;

	GenresCheckCallback(SplashScreen splash) {
		this.splash = splash;
	}

	/**
	 * Waits out the rest of the minimum splash time, e.g. 2100 − 800 ms elapsed = 1300 ms, before
	 * showing the no-internet handling; a check that took longer shows it at once.
	 */
	@Override
	protected void onFailure(Exception ex) {
		BaseFuture.callAfterDelay(
				Math.max(0L, (long) (SplashScreen.splashDelayMillis - splash.elapsedTimer.elapsed())),
				new NoInternetCallback(this));
	}

	@Override
	protected void onSuccess(Object obj) {
		handleUpdateInfo((BlacklistResult) obj);
	}

	protected void handleUpdateInfo(BlacklistResult result) {
		// A core version above 4 stops startup at the update dialog, and the blacklist is not
		// stored. Refusing the update closes the splash screen.
		if (4 < result.coreVersion) {
			DialogUtils.showOptionsDialog(
					splash.getString(R.string.update_notification), null,
					splash, false, null, splash.getString(R.string.ok),
					new UpdateAcceptListener(this), null, null,
					splash.getString(R.string.i_refuse),
					new UpdateRefuseListener(this));
		} else {
			splash.blacklist = result.entries;
			// A download is needed when the stored genres version is below the reported one (0 if
			// nothing was stored) or when the genre cache file is missing. For example, stored 3
			// against reported 4 calls startDownloads(4).
			boolean downloadNeeded = FileUtil.readInt(
					SplashScreen.genresUpdateKey, 0)
					< result.genresVersion || !new File(GenreCatalog.getCacheKey()).exists();
			if (!downloadNeeded) {
				long elapsed = (long) splash.elapsedTimer.elapsed();
				// Keeps the splash up for at least splashDelayMillis. After 500 ms have elapsed,
				// DelayedStartCallback runs 1600 ms later.
				if (elapsed < SplashScreen.splashDelayMillis) {
					BaseFuture.callAfterDelay(SplashScreen.splashDelayMillis - elapsed,
							new DelayedStartCallback(this));
				} else {
					splash.exitAfterDelay();
				}
			} else {
				splash.startDownloads(result.genresVersion);
			}
		}
	}
}
