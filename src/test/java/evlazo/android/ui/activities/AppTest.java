package evlazo.android.ui.activities;

import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

/** Each test runs the app on a fresh install against its own stand-in servers. */
public abstract class AppTest {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = Host.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
