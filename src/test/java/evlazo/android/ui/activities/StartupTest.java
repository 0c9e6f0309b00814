/*
 * Covers app start-up from SplashScreen: the terms dialog, the tutorial offer, the server check
 * that reads the source blacklist and the core version, downloading and storing the genre
 * catalogue, and the no-connection path. Flags written through FileUtil decide which dialogs later
 * launches show, so several tests launch twice to check the second path as well. Host.click
 * presses a button of the dialog on screen. Host.next returns the activity a screen moved on to.
 * count tallies calls to an endpoint from the server's request log.
 */
package evlazo.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import evlazo.android.R;
import evlazo.core.GenreCatalog;
import evlazo.core.ServiceLocator;
import evlazo.core.files.FileUtil;
import evlazo.core.models.Artist;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTest {

	/**
	 * Matches the given text anywhere in a logged request, so a path ending in an empty key
	 * parameter counts every call to that endpoint.
	 */
	private int count(String request) {
		int n = 0;
		for (String r : server.requests()) {
			n += r.contains(request) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void termsRefusedClosesTheAppAndAreAskedAgain() throws Exception {
		SplashScreen splash = Host.launch();
		assertEquals(Arrays.asList("Terms of use", Host.string(R.string.terms_of_use_body), "No, thanks", "I agree"),
				Host.dialogTexts());
		// Refusing finishes the splash screen and leaves the activation flag false, so the next
		// launch asks again.
		Host.click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
		assertFalse(FileUtil.readBoolean(SplashScreen.firstActivationKey, false));

		Host.launch();
		assertTrue(Host.dialogTexts().contains("Terms of use"));
	}

	@Test
	public void termsAcceptedPingsWritesTheFlagAndAsksForTheTutorial() throws Exception {
		SplashScreen splash = Host.launch();
		// Accepting sends exactly one activation ping and stores the flag before the tutorial
		// question appears.
		Host.click(DialogInterface.BUTTON_POSITIVE);
		Host.waitUntil(() -> count("stats.example/even/activationscounter.php?key=") == 1);
		assertTrue(FileUtil.readBoolean(SplashScreen.firstActivationKey, false));
		assertEquals(Arrays.asList("Would you like to see a short tutorial?", "No, thanks", "OK"), Host.dialogTexts());
		Host.click(DialogInterface.BUTTON_NEGATIVE);
		Host.next(splash, GenresActivity.class);

		// later launches go straight on to the start-up check
		SplashScreen again = Host.launch();
		assertEquals(Arrays.asList(), Host.dialogTexts());
		Host.next(again, GenresActivity.class);
		assertEquals(2, count("backend.example/blacklist.php"));
	}

	@Test
	public void tutorialShowsNineScreensThenContinuesIntoTheGenres() throws Exception {
		SplashScreen splash = Host.launch();
		Host.click(DialogInterface.BUTTON_POSITIVE);
		Host.click(DialogInterface.BUTTON_POSITIVE);
		TutorialActivity tutorial = Host.next(splash, TutorialActivity.class);
		// Nine screen texts: the first eight (i 0 to 7) end with OK and the ninth (i 8) ends with
		// Finish.
		int[] texts = { R.string.screen_1, R.string.screen_2, R.string.screen_3, R.string.screen_4, R.string.screen_5,
				R.string.screen_6, R.string.screen_7, R.string.screen_8, R.string.screen_9 };
		for (int i = 0; i < texts.length; i++) {
			String text = Host.string(texts[i]);
			Host.waitUntil(() -> Host.dialogTexts().contains(text));
			assertEquals(Arrays.asList(text, i < 8 ? "OK" : "Finish"), Host.dialogTexts());
			Host.click(DialogInterface.BUTTON_POSITIVE);
		}
		// Finishing the tutorial opens a new SplashScreen, which then goes on to the genres as a
		// normal launch does.
		SplashScreen nested = Host.next(tutorial, SplashScreen.class);
		Host.next(nested, GenresActivity.class);
	}

	@Test
	public void tutorialDeclinedWritesItsFlagAndStartupGoesOn() throws Exception {
		SplashScreen splash = Host.launch();
		Host.click(DialogInterface.BUTTON_POSITIVE);
		Host.click(DialogInterface.BUTTON_NEGATIVE);
		// Declining still records the tutorial as shown, so it is not offered again.
		assertTrue(FileUtil.readBoolean(SplashScreen.tutorialShownKey, false));
		Host.next(splash, GenresActivity.class);
	}

	@Test
	public void genreCatalogueIsDownloadedSavedAndOpened() throws Exception {
		SplashScreen splash = Host.startApp();
		GenresActivity genres = Host.next(splash, GenresActivity.class);
		// Nothing else is left in the splash screen's queue of started activities after the genres
		// screen.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		// Both bars at 100 and the saving text visible show that the download and save phases both
		// ran to the end.
		assertEquals(100, splash.downloadProgress.getProgress());
		assertEquals(100, splash.savingProgress.getProgress());
		assertEquals(View.VISIBLE, splash.savingInfo.getVisibility());
		// The catalogue was stored: looking up the artist returns a loaded entry with a bio, and
		// the tags of another artist come back as saved.
		Artist stored = ServiceLocator.getService().fetch("stone giants");
		assertTrue(stored.isLoaded());
		assertTrue(stored.getBio().length() > 0);
		assertEquals(Arrays.asList("pop"), ServiceLocator.getService().fetch("mira solis").getTags());
		// The update key reads 1 after this download; when the download fails it stays null, as
		// the next test checks.
		assertEquals("1", FileUtil.readFile(SplashScreen.genresUpdateKey));
		assertTrue(new File(GenreCatalog.getCacheKey()).exists());
		assertEquals(Arrays.asList(), genres.getIntent().getStringArrayListExtra("blacklist"));
		assertTrue(Host.texts(genres.getWindow().getDecorView()).contains("Rock"));

		// the same version again: no download
		SplashScreen again = Host.launch();
		Host.next(again, GenresActivity.class);
		assertEquals(View.INVISIBLE, again.findViewById(R.id.pnlDownloadingInfoContainer).getVisibility());
		assertEquals(1, count("stats.example/even/getGenres.php"));
	}

	@Test
	public void failedCatalogueDownloadShowsTheErrorAndKeepsTheOldVersion() throws Exception {
		// With the stats host down, the error dialog shows, no version is stored, and confirming
		// the dialog closes the app.
		server.setDown("stats.example", true);
		SplashScreen splash = Host.startApp();
		Host.waitUntil(() -> Host.dialogTexts().contains(Host.string(R.string.an_error_has_occurred)));
		assertEquals(null, FileUtil.readFile(SplashScreen.genresUpdateKey));
		Host.click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void blacklistedSourcesAreCarriedToTheGenres() throws Exception {
		// The blacklisted ge source reaches the genres screen as its display name in the blacklist
		// extra; with nothing blacklisted that extra is an empty list.
		server.blacklist("ge", 0);
		GenresActivity genres = Host.next(Host.startApp(), GenresActivity.class);
		assertEquals(Arrays.asList("GoEar.com"), genres.getIntent().getStringArrayListExtra("blacklist"));
	}

	@Test
	public void newerCoreVersionAsksForTheUpdateAndChecksAgainOnReturn() throws Exception {
		// A newer core version from the server triggers the update question; agreeing starts a
		// VIEW intent whose data names this app's package id.
		server.setCoreVersion(5);
		SplashScreen splash = Host.startApp();
		String question = Host.string(R.string.update_notification);
		Host.waitUntil(() -> Host.dialogTexts().contains(question));
		Host.click(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().contains("id=evlazo.android"));

		// Returning from the store reruns the check (the second blacklist call) and asks again;
		// declining finishes without opening the genres or downloading the catalogue.
		shadowOf(splash).receiveResult(store, 0, null);
		Host.waitUntil(() -> count("backend.example/blacklist.php") == 2 && Host.dialogTexts().contains(question));
		Host.click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		assertEquals(0, count("stats.example/even/getGenres.php"));
	}

	@Test
	public void noConnectionShowsTheToastAndSettingsThenChecksAgain() throws Exception {
		server.stop();
		// the check takes longer than the splash time
		SplashScreen.splashDelayMillis = 0;
		SplashScreen splash = Host.startApp();
		// splashDelayMillis is static, so it is set back to 2100 right after start-up to keep that
		// delay for later code.
		SplashScreen.splashDelayMillis = 2100;
		Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent settings = shadowOf(splash).getNextStartedActivity();
		assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
		assertEquals(Host.string(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());

		// A new server replaces the stopped one in the shared field before the settings result
		// arrives, so the repeated check succeeds and moves on to the genres.
		server = Host.start();
		shadowOf(splash).receiveResult(settings, 0, null);
		assertNotNull(Host.next(splash, GenresActivity.class));
	}
}
