/*
 * Startup activity that leads through terms acceptance, an optional tutorial offer, the blacklist
 * and genre check, an optional genre download and finally GenresActivity. Callback and listener
 * classes in this package hold a reference to it. They move the flow forward by calling
 * continueStartup, checkTutorialShown, startDownloads or exitAfterDelay, or by setting blacklist,
 * settingsDisplayed or tutorialOpened. Activities started for a result come back through
 * onActivityResult, which finishes, marks the tutorial shown, resumes startup or retries the
 * check. Values stored with FileUtil under the cache path remember terms acceptance, the tutorial
 * and the installed genres version across launches.
 */
package evlazo.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.List;

import evlazo.android.ProviderFactory;
import evlazo.android.R;
import evlazo.android.utils.ActivityUtils;
import evlazo.android.utils.AnimationUtils;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiCallback;
import evlazo.core.GenreCatalog;
import evlazo.core.MissingSourcesTask;
import evlazo.core.ServiceLocator;
import evlazo.core.async.BaseFuture;
import evlazo.core.async.CancelFlag;
import evlazo.core.files.CacheManager;
import evlazo.core.files.FileUtil;
import evlazo.core.files.Stopwatch;

/**
 * 
 * Activity for opening the app. Handles downloading genres etc..
 * 
 * Handles: - asking for terms agreement - showing and fading out the background
 * image
 * 
 */
public class SplashScreen extends Activity {

	/**
	 * Minimum time in milliseconds that the splash stays up, measured by elapsedTimer from the
	 * start of each loadGenres.
	 */
	static long splashDelayMillis = 2100;

	static String firstActivationKey;
	static String genresUpdateKey;
	static String tutorialShownKey;

	final Stopwatch elapsedTimer = new Stopwatch();

	static {
		// The cache base path must be set first because the three key paths below are derived from
		// the cache path.
		CacheManager.setBasePath(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		firstActivationKey = CacheManager.getCachePath() + ".first_activation";
		genresUpdateKey = CacheManager.getCachePath() + ".genres_update";
		tutorialShownKey = CacheManager.getCachePath() + ".tutorial_has_shown";
	}

	private ImageView splashImage;
	/**
	 * Set by GenresCheckCallback from the check result. GenresOpenCallback reads it as BaseSource
	 * items.
	 */
	List blacklist;
	private View downloadingInfo;
	View savingInfo;
	ProgressBar downloadProgress;
	ProgressBar savingProgress;
	/**
	 * Saved by onSaveInstanceState so that a splash screen recreated while settings were shown
	 * does not finish itself.
	 */
	boolean settingsDisplayed = false;
	/**
	 * Set when the tutorial starts. While it is true, exitAfterDelay does nothing and
	 * TutorialSkipListener does not resume startup.
	 */
	boolean tutorialOpened = false;
	private final UiCallback downloadListener = new SplashDownloadListener(
			this);
	private final UiCallback savingListener = new SplashSavingListener(this);
	/**
	 * Created in onCreate and handed to each genre download task.
	 */
	private CancelFlag genresCancelFlag;

	/**
	 * Fades in the download panel and starts the genre catalogue task for the current locale, with
	 * separate listeners for download and saving progress. The version is passed to
	 * GenresLoadCallback so it can be stored on success.
	 */
	void startDownloads(Integer genresVersion) {
		downloadingInfo.startAnimation(AnimationUtils.fadeIn());
		downloadingInfo.setVisibility(View.VISIBLE);
		GenreCatalog.createTask(ActivityUtils.getLocale(),
				downloadListener, savingListener, genresCancelFlag)
				.startWithCallback(new GenresLoadCallback(this, genresVersion));
	}

	/**
	 * The terms dialog appears until firstActivationKey holds true. Accepting leads on to the
	 * tutorial offer, and refusing finishes the activity.
	 */
	private void checkTermsAccepted(final Bundle savedInstanceState) {
		if (!FileUtil.readBoolean(firstActivationKey, false)) {
			DialogUtils.showOptionsDialog(
					getString(R.string.terms_of_use_body),
					getString(R.string.terms_of_use_title), this, false, null,
					getString(R.string.i_agree), new TermsAcceptListener(this,
							savedInstanceState), null, null,
					getString(R.string.i_refuse), new TermsRefuseListener(this));
		} else {
			continueStartup(savedInstanceState);
		}
	}

	final void continueStartup(final Bundle savedInstanceState) {
		hideSplashImage();
		loadGenres();
	}

	/**
	 * Resets the timer and clears settingsDisplayed before every check, so a retry after the
	 * settings screen measures the minimum splash time afresh. The service provider is recreated
	 * on each check, and the timer starts only after that.
	 */
	private void loadGenres() {
		elapsedTimer.reset();
		settingsDisplayed = false;
		ServiceLocator.setProvider(ProviderFactory.create(this));
		elapsedTimer.start();
		MissingSourcesTask.createBlacklistTask()
				.startWithCallback(new GenresCheckCallback(this));
	}

	/**
	 * Fades out the splash image, and both progress panels too if the download panel was shown.
	 * GenresActivity opens 600 ms later.
	 */
	final void exitAfterDelay() {
		if (!tutorialOpened) {
			splashImage.startAnimation(AnimationUtils.fadeOut());
			if (downloadingInfo.getVisibility() == View.VISIBLE) {
				downloadingInfo.startAnimation(AnimationUtils.fadeOut());
				savingInfo.startAnimation(AnimationUtils.fadeOut());
			}
			BaseFuture.callAfterDelay(600, new GenresOpenCallback(
					SplashScreen.this));
		}
	}

	private void hideSplashImage() {
		splashImage.setVisibility(View.INVISIBLE);
		splashImage.startAnimation(AnimationUtils.fadeInLate());
	}

	/**
	 * Follows the same pattern as the terms check, keyed on tutorialShownKey. OK starts the
	 * tutorial; refusing records it as shown and continues startup.
	 */
	protected void checkTutorialShown(Bundle savedInstanceState) {
		if (!FileUtil.readBoolean(tutorialShownKey, false)) {
			DialogUtils.showOptionsDialog(
					getString(R.string.ask_for_tutorial), null, this, false,
					null, getString(R.string.ok),
					new TutorialRequestListener(this), null, null,
					getString(R.string.i_refuse), new TutorialSkipListener(
							this, savedInstanceState));
		} else {
			continueStartup(savedInstanceState);
		}
	}

	/**
	 * The request codes match those passed to startActivityForResult by GenresOpenCallback,
	 * TutorialRequestListener, UpdateAcceptListener and NoInternetCallback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1806587154) {
			// Returning from GenresActivity shuts down the service locator and finishes the splash
			// screen.
			ServiceLocator.shutdown();
			finish();
		} else if (requestCode == 95168721) {
			// Returning from the tutorial marks it as shown and finishes the splash screen instead
			// of continuing startup.
			FileUtil.writeFile(tutorialShownKey, Boolean.TRUE.toString(), false);
			finish();
		} else if (requestCode == 951687941) {
			// Resumes startup without any saved state.
			continueStartup(null);
		} else if (requestCode == 686589054) {
			// Returning from the settings screen retries the blacklist check.
			loadGenres();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each activity instance gets its own cancel flag for its genre downloads.
		genresCancelFlag = new CancelFlag();
		setContentView(R.layout.splash_screen);
		// The context and service provider are set before any startup step reads them.
		ActivityUtils.setContext(this);
		ServiceLocator.setProvider(ProviderFactory.create(this));
		splashImage = (ImageView) findViewById(R.id.imgSplash);
		downloadingInfo = findViewById(R.id.pnlDownloadingInfoContainer);
		downloadProgress = (ProgressBar) findViewById(R.id.pgbDownloads);
		savingInfo = findViewById(R.id.pnlSavingInfoContainer);
		savingProgress = (ProgressBar) findViewById(R.id.pgbSaving);
		// A restored instance that had already been created finishes at once, unless it was
		// recreated while settings were open. In that case startup runs again from the terms
		// check.
		if (savedInstanceState != null) {
			boolean created = savedInstanceState.getBoolean("already_created",
					false);
			boolean settings = savedInstanceState.getBoolean(
					"settings_displayed", false);
			if (created && !settings) {
				finish();
				return;
			}
		}
		checkTermsAccepted(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Always marks the instance as created. settings_displayed is written only when true, and
		// a missing key reads back as false in onCreate.
		outState.putBoolean("already_created", true);
		if (settingsDisplayed) {
			outState.putBoolean("settings_displayed", true);
		}
	}

}
