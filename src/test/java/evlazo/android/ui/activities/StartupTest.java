package evlazo.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evlazo.android.Host;
import evlazo.core.files.FileUtil;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void termsRefusedClosesTheAppAndAreAskedAgain() throws Exception {
		SplashScreen splash = Host.launch();
		assertEquals(Arrays.asList("Terms of use", Host.string(evlazo.android.R.string.terms_of_use_body),
				"No, thanks", "I agree"), Host.dialogTexts());
		Host.click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(splash.isFinishing());
		assertFalse(FileUtil.readBoolean(SplashScreen.firstActivationKey, false));

		Host.launch();
		assertTrue(Host.dialogTexts().contains("Terms of use"));
	}

	@Test
	public void termsAcceptedPingsWritesTheFlagAndAsksForTheTutorial() throws Exception {
		Host.launch();
		Host.click(DialogInterface.BUTTON_POSITIVE);
		Host.waitUntil(() -> server.requests().toString().contains("stats.example/even/activationscounter.php?key="));
		assertTrue(FileUtil.readBoolean(SplashScreen.firstActivationKey, false));
		assertEquals(Arrays.asList("Would you like to see a short tutorial?", "No, thanks", "OK"), Host.dialogTexts());

		// later launches go straight on to the start-up check
		Host.click(DialogInterface.BUTTON_NEGATIVE);
		Host.launch();
		assertEquals(Arrays.asList(), Host.dialogTexts());
		Host.waitUntil(() -> server.requests().toString().contains("backend.example/blacklist.php"));
	}
}
