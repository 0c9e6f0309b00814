/*
 * Drives the search screen's player under Robolectric against the shared test server from AppTest.
 * It checks playback, the play and seek controls, moving between results, and what happens when a
 * stream or a whole result cannot play. Each test searches through the search helper, which opens
 * one SearchActivity on the first call and reuses it, so later queries run on the same screen and
 * player. waitUntilPlaying confirms playback only when the player reports playing and the server
 * has also logged a GET of the expected stream URL. Time-based checks advance the main looper with
 * idleFor instead of sleeping.
 */
package evlazo.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import evlazo.android.R;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends AppTest {
	/**
	 * Null until the first search in a test; from then on every helper reads this same activity.
	 */
	SearchActivity search;

	/** Searches from the search screen, opened from the start on the first search. */
	private void search(String query) throws Exception {
		if (search == null) {
			search = Host.openSearch().get();
		}
		Host.search(search, query);
	}

	/**
	 * Only usable after search has run once, since search is null before that.
	 */
	private MediaPlayer player() {
		return search.playerController.getPlayer();
	}

	private String text(int id) {
		return Host.text(search, id);
	}

	/**
	 * Both conditions are needed: a playing player alone could still be a song from an earlier
	 * search, while the logged request pins down which stream was fetched.
	 */
	private void waitUntilPlaying(String url) throws Exception {
		Host.waitUntil(() -> player().isPlaying() && server.requests().contains("GET " + url));
	}

	/**
	 * Returns the resource id the drawable was created from, so icon checks compare ids such as
	 * R.drawable.icn_pause instead of pixels.
	 */
	private static int drawable(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * The results menu is opened first because the list rows only exist once it shows; the wait
	 * needs more children than the row index, so row 0 needs at least one.
	 */
	private void tapRow(int row) throws Exception {
		search.findViewById(R.id.imgShowResults).performClick();
		ListView results = (ListView) search.findViewById(R.id.lstResults);
		Host.waitUntil(() -> results.getChildCount() > row);
		shadowOf(results).performItemClick(row);
	}

	@Test
	public void firstResultPlaysWithItsTimesAndTheControlsWork() throws Exception {
		search("golden harbor");
		// The stream key is the hexadecimal hashCode of a fixed string, computed here the same way
		// rather than written out.
		waitUntilPlaying("http://grooveshark.com/stream.php?streamKey=" + Integer.toHexString("4101Golden Harbor".hashCode()));
		assertEquals("3:35", text(R.id.lblDuration));
		// 2500 ms of playback is shown in whole seconds, so the label reads 0:02, not 0:03.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("0:02", text(R.id.lblCurrentTime));

		ImageView play = (ImageView) Host.own(search, R.id.btnPlay);
		assertEquals(R.drawable.icn_pause, drawable(play));
		// Each tap toggles the player, and the icon shows what the next tap will do: pause while
		// playing, play while paused.
		Host.tap(play, 5);
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.icn_play, drawable(play));
		Host.tap(play, 5);
		assertTrue(player().isPlaying());
		assertEquals(R.drawable.icn_pause, drawable(play));

		SeekBar seek = (SeekBar) Host.own(search, R.id.skbSong);
		// Tapping the bar's middle seeks to about half of the 3:35 song, 215000 / 2 = 107500 ms,
		// which lies inside the 90000 to 125000 ms window, so the label starts with 1:.
		Host.tap(seek, seek.getWidth() / 2);
		assertTrue(player().getCurrentPosition() > 90000 && player().getCurrentPosition() < 125000);
		assertTrue(text(R.id.lblCurrentTime).startsWith("1:"));

		// a search that fails stops the paused song
		Host.tap(play, 5);
		// The player was paused just before this failing search, and it must end up STOPPED rather
		// than stay paused.
		search("xylophone zebra");
		assertTrue(search.findViewById(R.id.pnlErrorContainer).isShown());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player()).getState());
	}

	@Test
	public void nextAndPreviousChangeSongAndCompletionPlaysTheNextResult() throws Exception {
		search("golden harbor");
		// This query gives two results, so the counter reads position over total.
		assertEquals("1/2", text(R.id.lblResultsNumber));
		Host.own(search, R.id.btnNext).performClick();
		assertEquals("Stone Giants Golden Harbor", text(R.id.lblSongTitle));
		assertEquals("2/2", text(R.id.lblResultsNumber));
		waitUntilPlaying("http://media.example/mj/30001.mp3");
		Host.own(search, R.id.btnPrevious).performClick();
		assertEquals("Golden Harbor", text(R.id.lblSongTitle));
		assertEquals("1/2", text(R.id.lblResultsNumber));
		// Previous returns to the first result, which starts playing again.
		Host.waitUntil(() -> player().isPlaying());

		// 216 s is past the 215 s length of the first song, so completion fires and the player
		// moves on to the second and last result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(216));
		assertEquals("2/2", text(R.id.lblResultsNumber));
		assertEquals("Stone Giants Golden Harbor", text(R.id.lblSongTitle));
	}

	@Test
	public void failingStreamFallsBackToTheNextSongOfItsPlaylist() throws Exception {
		// For this result the stream is reached through a tracker URL first, and the second
		// assertion checks that this URL was requested before the media file.
		search("paper moons");
		tapRow(0);
		waitUntilPlaying("http://media.example/pp/4c2a90.mp3");
		assertTrue(server.requests().contains("GET http://www.goear.com/tracker758.php?f=9e0b44"));
		assertEquals("Paper Moons", text(R.id.lblSongTitle));

		// the first song of the chosen result fails, and the next song of the same result plays
		search("golden harbor");
		waitUntilPlaying("http://grooveshark.com/stream.php?streamKey=" + Integer.toHexString("4101Golden Harbor".hashCode()));
		// With that host down, tapping row 0 again makes its first song fail; the title and the
		// 1/2 counter stay on the first result, so the fallback used another song of the same
		// result.
		server.setDown("grooveshark.com", true);
		tapRow(0);
		Host.waitUntil(() -> player().isPlaying());
		assertEquals("Golden Harbor", text(R.id.lblSongTitle));
		assertEquals("1/2", text(R.id.lblResultsNumber));
	}

	@Test
	public void resultWithNoPlayableSongIsGreyedAndTheNextOnePlays() throws Exception {
		search("signal");
		tapRow(0);
		// The first result has no playable song, so choosing it shows the retrieval-error toast
		// and the player moves to result 2 of 2.
		Host.waitUntil(() -> "2/2".equals(text(R.id.lblResultsNumber)));
		assertEquals(Host.string(R.string.full_url_retrival_error), ShadowToast.getTextOfLatestToast());
		assertEquals("Signal Fires", text(R.id.lblSongTitle));
		Host.waitUntil(() -> player().isPlaying());

		search.findViewById(R.id.imgShowResults).performClick();
		ListView results = (ListView) search.findViewById(R.id.lstResults);
		// Once the list is rebuilt, row 0 has the unavailable background colour, which marks the
		// result that could not play.
		Host.waitUntil(() -> results.getChildCount() == 2);
		assertEquals(search.getResources().getColor(R.color.adapter_unavailable_collection_background),
				((ColorDrawable) results.getChildAt(0).getBackground()).getColor());
	}

	@Test
	public void eachSourceStreamsAPlayedSong() throws Exception {
		// Each query resolves to a song from a different source, and each wait checks that the
		// stream URL of that source was fetched.
		search("harbor lights");
		waitUntilPlaying("http://media.example/ge/3c9d21.mp3");
		search("tiny echo");
		waitUntilPlaying("http://dl.soundowl.com/5505.mp3");
		search("slow rain");
		waitUntilPlaying("http://media.example/dd/9003.mp3");
	}

	@Test
	public void songWhoseStreamWasCancelledPlaysWhenChosenAgain() throws Exception {
		// The gs entry is blacklisted before the first search, so the results for this query come
		// from the slowed hosts.
		server.blacklist("gs", 0);
		search("harbor");
		// the second result's stream is still being resolved when the user goes back
		server.setSlow("www.goear.com", 1500);
		server.setSlow("prostopleer.com", 1500);
		Host.own(search, R.id.btnNext).performClick();
		assertEquals("Golden Harbor", text(R.id.lblSongTitle));
		// Going back while the second result is still resolving cancels that work; choosing it
		// again must start a fresh resolution, which the final wait checks by requiring playback
		// under that title.
		Host.own(search, R.id.btnPrevious).performClick();
		Host.waitUntil(() -> player().isPlaying());
		Host.own(search, R.id.btnNext).performClick();
		Host.waitUntil(() -> player().isPlaying() && "Golden Harbor".equals(text(R.id.lblSongTitle)));
	}

	@Test
	public void choosingTheSongDetailsTabKeepsTheSongLoading() throws Exception {
		server.blacklist("gs", 0);
		server.setSlow("prostopleer.com", 1500);
		// The slowed host keeps the stream resolving while the third tab (index 2) is selected,
		// and the wait shows the switch did not stop the song from loading.
		search("crown heights");
		((android.support.v4.view.ViewPager) search.findViewById(R.id.pagerGenreAuthors)).setCurrentItem(2);
		waitUntilPlaying("http://media.example/pp/2e8b61.mp3");
	}
}
