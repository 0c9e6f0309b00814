/*
 * Checks that two search sources keep an ampersand inside the q parameter, encoded as %26 with
 * spaces as +, instead of letting it split the query. The StandInServer records each request as a
 * method and a full URL, and the test looks for the expected line.
 */
package evlazo.core;

import static org.junit.Assert.assertTrue;

import java.io.FileNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evlazo.core.async.CancelFlag;
import evlazo.core.files.CacheManager;
import evlazo.core.files.TimeoutHttpClient;
import evlazo.core.sources.ProstopleerSource;
import evlazo.core.sources.SoundOwlSource;
import standin.StandInServer;

/** The search term that the sources send, for queries that come unstripped (a top track's title). */
public class SourceQueryTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void anAmpersandStaysInTheSearchTerm() throws Exception {
		// Moves the cache into a temporary folder for this test, so its files do not outlast the
		// run.
		CacheManager.setBasePath(home.getRoot().getPath());
		StandInServer server = StandInServer.start();
		try {
			ResultCollector collector = ResultCollector.create("rock & roll", new CancelFlag(), null, null, false);
			new ProstopleerSource().fetch(collector, new TimeoutHttpClient());
			try {
				new SoundOwlSource().fetch(collector, new TimeoutHttpClient());
			} catch (FileNotFoundException e) {
				// SoundOwl reports a search without results as not found
			}
			assertTrue(server.requests().contains("GET http://prostopleer.com/search?q=rock+%26+roll"));
			assertTrue(server.requests().contains("GET http://soundowl.com/search?q=rock+%26+roll"));
		} finally {
			server.stop();
		}
	}
}
