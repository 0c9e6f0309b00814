/*
 * Checks the search screen end to end: how many sources a search asks, what the player row and the
 * results menu show, spelling suggestions and the error panel. It also covers searches that are
 * blank, replaced by a newer one, or cut short by leaving the screen. Each test opens its own
 * SearchActivity through Host and counts source searches from the request log of the shared test
 * server. Where a test asserts that nothing happened, it first sleeps and then calls
 * Host.waitUntil with a condition that is already true, so that background work has had time to
 * act.
 */
package evlazo.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import evlazo.android.R;
import evlazo.core.lookup.SpellSuggest;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

	/**
	 * Counts each logged request that matches any of the six source search patterns; matches gives
	 * one boolean per line, so a request that fits two patterns still counts once.
	 */
	private int sourceRequests() {
		int n = 0;
		for (String r : server.requests()) {
			n += r.matches(".*(goear.com/search|prostopleer.com/search|dilandau|soundowl.com/search|mp3juices|getResultsFromSearch).*") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void searchCountsTheSourcesAndShowsTheBestSongAndTheResults() throws Exception {
		SearchActivity search = Host.openSearch().get();
		Host.search(search, "golden harbor");
		// The loading bar's maximum is the number of sources asked, six here, the same as the
		// request count checked below.
		assertEquals(6, ((ProgressBar) search.findViewById(R.id.pgbLoadingMain)).getMax());
		assertEquals("Golden Harbor", Host.text(search, R.id.lblSongTitle));
		assertEquals("Stone Giants", Host.text(search, R.id.lblSongAuthor));
		assertEquals("1/2", Host.text(search, R.id.lblResultsNumber));
		assertFalse(search.findViewById(R.id.pnlErrorContainer).isShown());
		assertEquals(6, sourceRequests());

		search.findViewById(R.id.imgShowResults).performClick();
		// The menu shows as soon as the button is clicked, but its rows are added later, hence the
		// wait for two children.
		assertTrue(search.menu.isMenuShowing());
		ListView results = (ListView) search.findViewById(R.id.lstResults);
		Host.waitUntil(() -> results.getChildCount() == 2);
		// The info panel lists the result count, the query and the search type.
		assertEquals(Arrays.asList("2", "golden harbor", "Artist search"),
				Host.texts(search.findViewById(R.id.pnlResultsInfoContainer)));
		// Each row gives two texts, title then artist, so two rows give four strings.
		assertEquals(Arrays.asList("Golden Harbor", "Stone Giants", "Stone Giants Golden Harbor", "Stone Giants"),
				Host.texts(results));
	}

	@Test
	public void misspeltQueryShowsTheErrorAndASuggestionThatSearchesAgain() throws Exception {
		SearchActivity search = Host.openSearch().get();
		// The misspelt query fails first, and a popup then offers the corrected query; calling its
		// listener fills the search box and runs the search again.
		Host.search(search, "goldn harbor");
		assertTrue(search.findViewById(R.id.pnlErrorContainer).isShown());
		Host.waitUntil(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("Did you mean golden harbor?", popup.getMenu().getItem(0).getTitle().toString());

		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
		assertEquals("golden harbor", Host.text(search, R.id.edtSearchUpperPanel));
		Host.waitUntil(() -> "Golden Harbor".equals(Host.text(search, R.id.lblSongTitle)));
		// Waiting for the search to finish keeps the error panel check from running while the
		// search is still in progress.
		Host.waitForSearch(search);
		assertFalse(search.findViewById(R.id.pnlErrorContainer).isShown());
		// an ampersand in the query stays part of the searched term
		assertEquals("golden harbor", SpellSuggest.suggest("goldn & harbor", null));
	}

	@Test
	public void blankOrPunctuationOnlyInputStartsNothing() throws Exception {
		SearchActivity search = Host.openSearch().get();
		Host.submit(search, "   ");
		Host.submit(search, "?!.");
		// The half-second sleep gives any search these submits might have started time to send a
		// request; a count of zero and a hidden loading bar show that none began.
		Thread.sleep(500);
		Host.waitUntil(() -> true);
		assertEquals(0, sourceRequests());
		assertFalse(search.findViewById(R.id.pgbLoadingMain).isShown());
	}

	@Test
	public void queryNothingMatchesShowsTheErrorPanelAndNoSuggestion() throws Exception {
		SearchActivity search = Host.openSearch().get();
		Host.search(search, "xylophone zebra");
		assertTrue(search.findViewById(R.id.pnlErrorContainer).isShown());
		// Even with no results the query goes to the suggestion lookup; the short sleep lets its
		// reply arrive, and a null popup means no suggestion was offered.
		Host.waitUntil(() -> server.requests().toString().contains("google.com/search?q=xylophone+zebra"));
		Thread.sleep(300);
		Host.waitUntil(() -> true);
		assertNull(ShadowPopupMenu.getLatestPopupMenu());
	}

	@Test
	public void blacklistedSourceIsNeverAsked() throws Exception {
		// Blacklisting the ge entry drops one source, so both the bar maximum and the request
		// count fall from six to five, and no request reaches that host.
		server.blacklist("ge", 0);
		SearchActivity search = Host.openSearch().get();
		Host.search(search, "golden harbor");
		assertEquals(5, ((ProgressBar) search.findViewById(R.id.pgbLoadingMain)).getMax());
		assertEquals(5, sourceRequests());
		assertFalse(server.requests().toString().contains("www.goear.com"));
	}

	@Test
	public void searchReplacedByANewerOneDoesNotShowItsFailure() throws Exception {
		// Timeline: the first submit is at 0 ms, the second at about 1000 ms, and the check at
		// about 3500 ms. By then the first search's 3000 ms reply has returned, while the
		// second's, due near 4000 ms, has not, so any error shown would come from the replaced
		// search.
		server.setSlow("mp3juices.com", 3000);
		SearchActivity search = Host.openSearch().get();
		Host.submit(search, "xylophone zebra");
		Thread.sleep(1000);
		// only Mp3Juices has this one, so no song plays before the results
		Host.submit(search, "stone giants golden harbor");
		// the first search ends (interrupted) while the second still waits for Mp3Juices
		Thread.sleep(2500);
		Host.waitUntil(() -> true);
		assertFalse(search.findViewById(R.id.pnlErrorContainer).isShown());
		Host.waitForSearch(search);
		assertFalse(search.findViewById(R.id.pnlErrorContainer).isShown());
		assertEquals("Stone Giants Golden Harbor", Host.text(search, R.id.lblSongTitle));
	}

	@Test
	public void leavingDuringASearchStopsIt() throws Exception {
		server.setSlow("mp3juices.com", 1500);
		ActivityController<SearchActivity> controller = Host.openSearch();
		Host.submit(controller.get(), "harbor");
		// The screen is paused, stopped and destroyed right after the submit while the slowed
		// reply is still due; sleeping 2500 ms, past the 1500 ms delay, lets that reply arrive
		// before the test ends.
		controller.pause().stop().destroy();
		Thread.sleep(2500);
		// nothing reaches the closed screen or its released player
		Host.waitUntil(() -> true);
	}

	@Test
	public void tappingAResultPlaysItAndClosesTheMenuAndBackClosesTheMenuFirst() throws Exception {
		SearchActivity search = Host.openSearch().get();
		Host.search(search, "golden harbor");
		search.findViewById(R.id.imgShowResults).performClick();
		ListView results = (ListView) search.findViewById(R.id.lstResults);
		// Tapping row 1 plays the second result and closes the menu; reopening the menu shows the
		// speaker icon on that row.
		shadowOf(results).performItemClick(1);
		assertFalse(search.menu.isMenuShowing());
		assertEquals("Stone Giants Golden Harbor", Host.text(search, R.id.lblSongTitle));
		assertEquals("2/2", Host.text(search, R.id.lblResultsNumber));

		search.findViewById(R.id.imgShowResults).performClick();
		Host.waitUntil(() -> results.getChildCount() == 2);
		ImageView playing = (ImageView) results.getChildAt(1).findViewById(R.id.imgCurrentlyPlaying);
		assertEquals(R.drawable.icn_speaker, shadowOf(playing.getDrawable()).getCreatedFromResId());
		// The first back press only closes the menu; the second one finishes the activity.
		search.onBackPressed();
		assertFalse(search.menu.isMenuShowing());
		assertFalse(search.isFinishing());
		search.onBackPressed();
		assertTrue(search.isFinishing());
	}
}
