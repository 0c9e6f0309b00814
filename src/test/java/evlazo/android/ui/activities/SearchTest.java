package evlazo.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import evlazo.android.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the search screen as the genre list's search field opens it. */
	private ActivityController<SearchActivity> openSearch() throws Exception {
		GenresActivity genres = Host.next(Host.startApp(), GenresActivity.class);
		genres.findViewById(R.id.edtSearchUpperPanel).performClick();
		return Host.nextController(genres, SearchActivity.class);
	}

	static void submit(SearchActivity search, String query) {
		EditText input = (EditText) search.findViewById(R.id.edtSearchUpperPanel);
		input.setText(query);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	static String text(SearchActivity search, int id) {
		return ((TextView) own(search, id)).getText().toString();
	}

	/** A view of the screen itself, not of its tabs or side menu, which reuse some ids. */
	static View own(SearchActivity search, int id) {
		ViewGroup root = (ViewGroup) search.songTitleView.getParent();
		for (int i = 0; i < root.getChildCount(); i++) {
			View part = root.getChildAt(i);
			if (part.findViewById(id) != null && part.findViewById(R.id.pagerGenreAuthors) == null) {
				return part.findViewById(id);
			}
		}
		return null;
	}

	/** Waits until every source has answered and the results or the error panel show. */
	static void waitForSearch(SearchActivity search) throws Exception {
		ProgressBar bar = (ProgressBar) search.findViewById(R.id.pgbLoadingMain);
		Host.waitUntil(() -> bar.getProgress() == bar.getMax() && bar.getVisibility() != View.VISIBLE
				&& (search.findViewById(R.id.pnlErrorContainer).isShown() || own(search, R.id.lblResultsNumber).isShown()));
	}

	private int sourceRequests() {
		int n = 0;
		for (String r : server.requests()) {
			n += r.matches(".*(goear.com/search|prostopleer.com/search|dilandau|soundowl.com/search|mp3juices|getResultsFromSearch).*") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void searchCountsTheSourcesAndShowsTheBestSongAndTheResults() throws Exception {
		SearchActivity search = openSearch().get();
		submit(search, "golden harbor");
		waitForSearch(search);
		assertEquals(6, ((ProgressBar) search.findViewById(R.id.pgbLoadingMain)).getMax());
		assertEquals("Golden Harbor", text(search, R.id.lblSongTitle));
		assertEquals("Stone Giants", text(search, R.id.lblSongAuthor));
		assertEquals("1/2", text(search, R.id.lblResultsNumber));
		assertFalse(search.findViewById(R.id.pnlErrorContainer).isShown());
		assertEquals(6, sourceRequests());

		search.findViewById(R.id.imgShowResults).performClick();
		assertTrue(search.menu.isMenuShowing());
		ListView results = (ListView) search.findViewById(R.id.lstResults);
		Host.waitUntil(() -> results.getChildCount() == 2);
		assertEquals(Arrays.asList("2", "golden harbor", "Artist search"),
				Host.texts(search.findViewById(R.id.pnlResultsInfoContainer)));
		assertEquals(Arrays.asList("Golden Harbor", "Stone Giants", "Stone Giants Golden Harbor", "Stone Giants"),
				Host.texts(results));
	}

	@Test
	public void misspeltQueryShowsTheErrorAndASuggestionThatSearchesAgain() throws Exception {
		SearchActivity search = openSearch().get();
		submit(search, "goldn harbor");
		waitForSearch(search);
		assertTrue(search.findViewById(R.id.pnlErrorContainer).isShown());
		Host.waitUntil(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("Did you mean golden harbor?", popup.getMenu().getItem(0).getTitle().toString());

		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
		assertEquals("golden harbor", text(search, R.id.edtSearchUpperPanel));
		Host.waitUntil(() -> "Golden Harbor".equals(text(search, R.id.lblSongTitle)));
		waitForSearch(search);
		assertFalse(search.findViewById(R.id.pnlErrorContainer).isShown());
	}

	@Test
	public void blankOrPunctuationOnlyInputStartsNothing() throws Exception {
		SearchActivity search = openSearch().get();
		submit(search, "   ");
		submit(search, "?!.");
		Thread.sleep(500);
		Host.waitUntil(() -> true);
		assertEquals(0, sourceRequests());
		assertFalse(search.findViewById(R.id.pgbLoadingMain).isShown());
	}

	@Test
	public void queryNothingMatchesShowsTheErrorPanelAndNoSuggestion() throws Exception {
		SearchActivity search = openSearch().get();
		submit(search, "xylophone zebra");
		waitForSearch(search);
		assertTrue(search.findViewById(R.id.pnlErrorContainer).isShown());
		Host.waitUntil(() -> server.requests().toString().contains("google.com/search?q=xylophone%20zebra"));
		Thread.sleep(300);
		Host.waitUntil(() -> true);
		assertNull(ShadowPopupMenu.getLatestPopupMenu());
	}

	@Test
	public void blacklistedSourceIsNeverAsked() throws Exception {
		server.blacklist("ge", 0);
		SearchActivity search = openSearch().get();
		submit(search, "golden harbor");
		waitForSearch(search);
		assertEquals(5, ((ProgressBar) search.findViewById(R.id.pgbLoadingMain)).getMax());
		assertEquals(5, sourceRequests());
		assertFalse(server.requests().toString().contains("www.goear.com"));
	}

	@Test
	public void searchReplacedByANewerOneDoesNotShowItsFailure() throws Exception {
		server.setSlow("mp3juices.com", 1500);
		SearchActivity search = openSearch().get();
		submit(search, "xylophone zebra");
		// only Mp3Juices has this one, so no song plays before the results
		submit(search, "stone giants golden harbor");
		Thread.sleep(700);
		Host.waitUntil(() -> true);
		assertFalse(search.findViewById(R.id.pnlErrorContainer).isShown());
		waitForSearch(search);
		assertFalse(search.findViewById(R.id.pnlErrorContainer).isShown());
		assertEquals("Stone Giants Golden Harbor", text(search, R.id.lblSongTitle));
	}

	@Test
	public void leavingDuringASearchStopsIt() throws Exception {
		server.setSlow("mp3juices.com", 1500);
		ActivityController<SearchActivity> controller = openSearch();
		submit(controller.get(), "harbor");
		controller.pause().stop().destroy();
		Thread.sleep(2500);
		// nothing reaches the closed screen or its released player
		Host.waitUntil(() -> true);
	}

	@Test
	public void tappingAResultPlaysItAndClosesTheMenuAndBackClosesTheMenuFirst() throws Exception {
		SearchActivity search = openSearch().get();
		submit(search, "golden harbor");
		waitForSearch(search);
		search.findViewById(R.id.imgShowResults).performClick();
		ListView results = (ListView) search.findViewById(R.id.lstResults);
		shadowOf(results).performItemClick(1);
		assertFalse(search.menu.isMenuShowing());
		assertEquals("Stone Giants Golden Harbor", text(search, R.id.lblSongTitle));
		assertEquals("2/2", text(search, R.id.lblResultsNumber));

		search.findViewById(R.id.imgShowResults).performClick();
		Host.waitUntil(() -> results.getChildCount() == 2);
		ImageView playing = (ImageView) results.getChildAt(1).findViewById(R.id.imgCurrentlyPlaying);
		assertEquals(R.drawable.icn_speaker, shadowOf(playing.getDrawable()).getCreatedFromResId());
		search.onBackPressed();
		assertFalse(search.menu.isMenuShowing());
		assertFalse(search.isFinishing());
		search.onBackPressed();
		assertTrue(search.isFinishing());
	}
}
