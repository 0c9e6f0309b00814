/*
 * Robolectric tests of what the search screen does with a found song: each download tap queues
 * exactly one DownloadManager request while playback goes on, the download counter file that
 * ProstopleerSource keeps stops that source's searches once the day's count is reached and starts
 * over on a later day, and the share button opens a chooser. Each test starts from a fresh install
 * through AppTest, and the search helper reuses one SearchActivity for all searches in a test.
 */
package evlazo.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import hirondelle.date4j.DateTime;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import evlazo.android.R;
import evlazo.core.files.FileUtil;
import evlazo.core.sources.ProstopleerSource;

@RunWith(RobolectricTestRunner.class)
public class DownloadShareTest extends AppTest {
	SearchActivity search;

	/** Searches from the search screen, opened from the start on the first search. */
	private void search(String query) throws Exception {
		// Only the first search of a test opens the screen from the start, so later searches in
		// the same test run on the same activity.
		if (search == null) {
			search = Host.openSearch().get();
		}
		Host.search(search, query);
		// Waiting for playback means a song is loaded before any test clicks the download or share
		// button.
		Host.waitUntil(() -> search.playerController.getPlayer().isPlaying());
		((ViewPager) search.findViewById(R.id.pagerGenreAuthors)).setCurrentItem(2);
	}

	@Test
	public void eachDownloadTapQueuesOneRequestAndPlaybackGoesOn() throws Exception {
		search("golden harbor");
		// Advancing the main looper clock by three seconds lets the player position pass 3000 ms,
		// which the assertion further down relies on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ShadowDownloadManager downloads = shadowOf(
				(DownloadManager) search.getSystemService(Context.DOWNLOAD_SERVICE));
		search.findViewById(R.id.imgDownload).performClick();
		// Each click is awaited on its own, so the second request is counted separately from the
		// first.
		Host.waitUntil(() -> downloads.getRequestCount() == 1);
		search.findViewById(R.id.imgDownload).performClick();
		Host.waitUntil(() -> downloads.getRequestCount() == 2);
		// The pause and extra looper pass give a late duplicate request time to appear, so the
		// exact count of two is meaningful.
		Thread.sleep(300);
		Host.waitUntil(() -> true);
		assertEquals(2, downloads.getRequestCount());
		assertTrue(search.playerController.getPlayer().getCurrentPosition() >= 3000);

		DownloadManager.Request request = downloads.getRequest(0);
		// Integer.toHexString prints the hash as unsigned, so a negative hashCode still gives
		// eight hex digits here.
		String stream = "http://grooveshark.com/stream.php?streamKey=" + Integer.toHexString("4101Golden Harbor".hashCode());
		assertEquals(stream, shadowOf(request).getUri().toString());
		assertEquals("Golden Harbor (Stone Giants)", shadowOf(request).getTitle().toString());
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath()
				+ "/Golden Harbor (Stone Giants).mp3", shadowOf(request).getDestination().getPath());
		// The first header is the referer, holding the search URL with the query's space left
		// unencoded; the second is the host.
		assertEquals("referer", shadowOf(request).getRequestHeaders().get(0).first);
		assertEquals("http://grooveshark.com/#!/search?q=golden harbor", shadowOf(request).getRequestHeaders().get(0).second);
		assertEquals(Arrays.asList("host", "grooveshark.com"), Arrays.asList(shadowOf(request).getRequestHeaders().get(1).first,
				shadowOf(request).getRequestHeaders().get(1).second));
	}

	@Test
	public void prostopleerDownloadsAreCountedUpToTheDailyLimit() throws Exception {
		server.blacklist("gs", 0);
		// counterPath is a private static field, read by reflection so the test writes the very
		// file the source reads.
		Field path = ProstopleerSource.class.getDeclaredField("counterPath");
		path.setAccessible(true);
		String counter = (String) path.get(null);
		// fourteen downloads were made today
		FileUtil.writeFile(counter, new JSONObject().put("count", 14)
				.put("time", DateTime.today(TimeZone.getDefault()).toString()).toString(), false);
		search = Host.openSearch().get();
		Host.search(search, "crown heights");
		// Starting at fourteen for today, one search raises the stored count to fifteen.
		Host.waitUntil(() -> FileUtil.readFile(counter).contains("\"count\":15"));

		Host.search(search, "golden harbor");
		// With fifteen counted today, the next search does not query that source, while the
		// earlier query is in the request log.
		assertFalse(server.requests().contains("GET http://prostopleer.com/search?q=golden+harbor"));
		assertTrue(server.requests().contains("GET http://prostopleer.com/search?q=crown+heights"));

		// a limit reached three days ago is over: the count starts again, dated today
		DateTime today = DateTime.today(TimeZone.getDefault());
		FileUtil.writeFile(counter, new JSONObject().put("count", 15).put("time", today.minusDays(3).toString()).toString(), false);
		Host.search(search, "crown heights");
		// A count dated three days back is reset: the search stores a count of one, dated today.
		Host.waitUntil(() -> new JSONObject(FileUtil.readFile(counter)).getInt("count") == 1);
		assertEquals(today.toString(), new JSONObject(FileUtil.readFile(counter)).getString("time"));
	}

	@Test
	public void shareOpensAChooserWithTheSong() throws Exception {
		search("golden harbor");
		search.findViewById(R.id.imgShare).performClick();
		Intent chooser = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Host.string(R.string.share_popup_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(Host.string(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
				Host.string(R.string.share_body_part1) + " Golden Harbor (Stone Giants) " + Host.string(R.string.share_body_part2)));
	}
}
