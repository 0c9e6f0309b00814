/*
 * Exercises the pager tabs of the search screen: lyrics with translation, the artist page with its
 * top tracks, and song details. setUp gives each test a fresh SearchActivity and its pager. Each
 * test then runs a search and either selects a tab (1 for lyrics, 2 for details) or waits for a
 * tab's views to show. Lookups go through tab and the pager rather than the activity.
 */
package evlazo.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import evlazo.android.R;

@RunWith(RobolectricTestRunner.class)
public class TabsTest extends AppTest {
	SearchActivity search;
	ViewPager tabs;

	@Before
	public void setUp() throws Exception {
		search = Host.openSearch().get();
		tabs = (ViewPager) search.findViewById(R.id.pagerGenreAuthors);
	}

	/** A view of the tabs (whose ids the player row reuses). */
	private TextView tab(int id) {
		return (TextView) tabs.findViewById(id);
	}

	private String lyrics() {
		return tab(R.id.lblLyric).getText().toString();
	}

	@Test
	public void lyricsTabShowsTheLinesAndTheProviderOfTheFirstSiteThatHasThem() throws Exception {
		// The 3000 ms delay on the first lyrics site keeps the loading panel visible right after
		// the tab opens; once the lyrics arrive, the panel hides and the provider name shows.
		server.setSlow("www.lyrics.com", 3000);
		Host.search(search, "golden harbor");
		tabs.setCurrentItem(1);
		assertTrue(tabs.findViewById(R.id.pnlLoadingLyric).isShown());
		Host.waitUntil(() -> tab(R.id.lblLyric).isShown());
		assertFalse(tabs.findViewById(R.id.pnlLoadingLyric).isShown());
		assertEquals("Lyrics.com", tab(R.id.lblProviderName).getText().toString());
		// The first line keeps its space before the line break, and more than three lines shows
		// that the whole text was kept.
		assertTrue(lyrics().startsWith("Ships come in at golden hour \n"));
		assertTrue(lyrics().split("\n").length > 3);

		// For this song the first site is asked but has nothing, so the next site provides the
		// lyrics.
		Host.search(search, "harbor lights");
		Host.waitUntil(() -> "LyricsMania.com".equals(tab(R.id.lblProviderName).getText().toString()));
		assertTrue(server.requests().contains("GET http://www.lyrics.com/Harbor-Lights-lyrics-Velvet-Comets.html"));

		// When no site has lyrics, the error panel shows and the lyrics text is hidden, after the
		// last site tried has been asked.
		Host.search(search, "slow rain");
		Host.waitUntil(() -> tabs.findViewById(R.id.pnlLoadingLyricError).isShown());
		assertFalse(tab(R.id.lblLyric).isShown());
		assertTrue(server.requests().contains("GET http://www.lyricsmode.com/lyrics/B/Blue_Quarter/Slow_Rain.html"));
	}

	@Test
	public void translateShowsTheTranslationThenTheOriginalAndAFailureToasts() throws Exception {
		Host.search(search, "golden harbor");
		tabs.setCurrentItem(1);
		Host.waitUntil(() -> tab(R.id.lblLyric).isShown());
		String original = lyrics();
		TextView translate = tab(R.id.btnTranslate);
		translate.performClick();
		Host.waitUntil(() -> lyrics().startsWith("[en] "));
		// The translation is the original with an [en] prefix; spaces before line breaks and at
		// either end are removed before comparing, so differences in those spaces alone do not
		// fail the check.
		assertEquals("[en] " + original.replace(" \n", "\n").trim(), lyrics().replace(" \n", "\n").trim());
		assertEquals("Original", translate.getText().toString());
		// The button toggles: the second press restores the original text exactly and sets the
		// label back to Translate.
		translate.performClick();
		assertEquals(original, lyrics());
		assertEquals("Translate", translate.getText().toString());

		Host.search(search, "harbor lights");
		Host.waitUntil(() -> "LyricsMania.com".equals(tab(R.id.lblProviderName).getText().toString()));
		// With translation down, a press toasts the failure and leaves the lyrics as they were,
		// and the next press still shows them unchanged.
		server.setDown("translate.google.com", true);
		translate.performClick();
		Host.waitUntil(() -> Host.string(R.string.unable_to_translate).equals(ShadowToast.getTextOfLatestToast()));
		String harborLights = lyrics();
		translate.performClick();
		assertEquals(harborLights, lyrics());
		// a failed translation is asked for again
		server.setDown("translate.google.com", false);
		// Once the host is back, a press fetches the translation again instead of keeping the
		// failure.
		translate.performClick();
		Host.waitUntil(() -> lyrics().startsWith("[en] "));
		translate.performClick();
	}

	@Test
	public void artistTabHighlightsTheSongAndATopTrackTapSearchesIt() throws Exception {
		Host.search(search, "golden harbor");
		ViewGroup tracks = (ViewGroup) tabs.findViewById(R.id.pnlTracks);
		// The artist tab lists two top tracks; the one that matches the playing song is drawn in
		// the highlight colour and the other is not.
		Host.waitUntil(() -> tracks.getChildCount() == 2 && tracks.isShown());
		assertEquals("Stone Giants", tab(R.id.lblAuthorName).getText().toString());
		TextView current = (TextView) tracks.getChildAt(0).findViewById(R.id.lblTrackTitle);
		TextView other = (TextView) tracks.getChildAt(1).findViewById(R.id.lblTrackTitle);
		assertEquals(Arrays.asList("Golden Harbor", "Quiet Thunder"),
				Arrays.asList(current.getText().toString(), other.getText().toString()));
		int highlight = search.getResources().getColor(R.color.fragments_text_highlight);
		assertEquals(highlight, current.getCurrentTextColor());
		assertTrue(highlight != other.getCurrentTextColor());

		TextView showMore = tab(R.id.lblShowMore);
		// Show more expands the artist text and changes its label; moving to the next song redraws
		// the tab.
		showMore.performClick();
		assertEquals("Show less", showMore.getText().toString());
		Host.own(search, R.id.btnNext).performClick();
		Host.waitUntil(() -> tracks.getChildCount() == 2);
		// the next song collapses the text again, and the label says so
		assertEquals("Show more", showMore.getText().toString());

		// Tapping the second top track puts its title in the search box and searches for it, with
		// title and artist sent in lower case and joined by hyphens.
		tracks.getChildAt(1).performClick();
		assertEquals("Quiet Thunder", Host.text(search, R.id.edtSearchUpperPanel));
		Host.waitUntil(() -> server.requests().contains("GET http://mp3juices.com/search/quiet-thunder-stone-giants"));
	}

	@Test
	public void songDetailsTabShowsBitrateLengthSizeAndHostAndALengthThatArrivesLater() throws Exception {
		Host.search(search, "midnight parade");
		tabs.setCurrentItem(2);
		Host.waitUntil(() -> tab(R.id.lblHost).isShown());
		// The texts are bitrate, length, size and host, in that order, and a field the source does
		// not give at once reads Loading…. For the second song the length appears only once
		// playback starts, as 4:23.
		assertEquals(Arrays.asList("Loading…", "3:44", "Loading…", "Grooveshark.com"), Host.texts(tabs.getChildAt(2)));

		Host.search(search, "slow rain");
		assertEquals(Arrays.asList("Loading…", "Loading…", "5.0 MB", "DilanDau.eu"), Host.texts(tabs.getChildAt(2)));
		Host.waitUntil(() -> search.playerController.getPlayer().isPlaying());
		Host.waitUntil(() -> "4:23".equals(tab(R.id.lblDuration).getText().toString()));
	}
}
