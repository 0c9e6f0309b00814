/*
 * Robolectric tests of browsing by genre. They cover the genre list with its covers, a genre's
 * artists, and the artist pager, which opens on the tapped artist and fills pages when swiped. A
 * last test covers artists missing from the local store: one is fetched remotely and one comes
 * back unknown. setUp runs the app through its first start, so each test begins on GenresActivity
 * on a fresh install, and openArtist chains two item clicks through Host.next, which waits for
 * each started activity.
 */
package evlazo.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evlazo.android.AuthorDatabase;
import evlazo.android.R;
import evlazo.core.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class GenreBrowsingTest extends AppTest {
	GenresActivity genres;

	@Before
	public void setUp() throws Exception {
		genres = Host.next(Host.startApp(), GenresActivity.class);
	}

	/** Waits until every row of the list shows a loaded image instead of its placeholder. */
	private static void waitForImages(ListView list, int image, int placeholder) throws Exception {
		// A row still drawn from the placeholder resource keeps the wait going; an empty list also
		// fails, so the check cannot pass before rows exist.
		Host.waitUntil(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				ImageView view = (ImageView) list.getChildAt(i).findViewById(image);
				if (shadowOf(view.getDrawable()).getCreatedFromResId() == placeholder) {
					return false;
				}
			}
			return list.getChildCount() > 0;
		});
	}

	private GenreArtistActivity openArtist(int genre, int artist) throws Exception {
		shadowOf((ListView) genres.findViewById(R.id.grdGenres)).performItemClick(genre);
		GenreArtistsActivity artists = Host.next(genres, GenreArtistsActivity.class);
		shadowOf((ListView) artists.findViewById(R.id.lstArtists)).performItemClick(artist);
		return Host.next(artists, GenreArtistActivity.class);
	}

	private static List<String> page(GenreArtistActivity activity) {
		return Host.texts(activity.findViewById(R.id.pagerGenreAuthors));
	}

	@Test
	public void genreListShowsNamesArtistsAndCovers() throws Exception {
		ListView list = (ListView) genres.findViewById(R.id.grdGenres);
		waitForImages(list, R.id.imgGenre, R.drawable.icn_album_default);
		// Each genre name is followed by the line listing its artists, in list order.
		assertEquals(Arrays.asList("Rock", "Stone Giants, Iron Owls, Pale Lanterns", "Pop",
				"Velvet Comets, Mira Solis, Sugar Kites", "Hip Hop", "Verse Kings, Ember Crew, Block Poets", "Jazz",
				"Blue Quarter, Nina Holloway, Smoky Keys"), Host.texts(list));
		// Jazz has no image URLs: its cover is a bundled 64 px asset, the others come from the images host
		ImageView jazz = (ImageView) list.getChildAt(3).findViewById(R.id.imgGenre);
		assertEquals(64, ((BitmapDrawable) jazz.getDrawable()).getBitmap().getWidth());
		// The Jazz cover is never requested from the server, while Pop's first image is.
		assertFalse(server.requests().toString().contains("genre/jazz"));
		assertTrue(server.requests().toString().contains("images.example/genre/pop-1.png"));
	}

	@Test
	public void genreShowsItsArtistsWithImages() throws Exception {
		shadowOf((ListView) genres.findViewById(R.id.grdGenres)).performItemClick(1);
		GenreArtistsActivity artists = Host.next(genres, GenreArtistsActivity.class);
		ListView list = (ListView) artists.findViewById(R.id.lstArtists);
		waitForImages(list, R.id.imgAuthor, R.drawable.default_author);
		assertEquals(Arrays.asList("Velvet Comets", "Mira Solis", "Sugar Kites"), Host.texts(list));
		// Index 1 is Pop, so its three artists show and their images come from the server.
		assertTrue(server.requests().toString().contains("images.example/artist/sugar-kites.png"));
	}

	@Test
	public void artistPagesOpenOnTheTappedArtistAndFillWhenSwiped() throws Exception {
		GenreArtistActivity activity = openArtist(0, 1);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerGenreAuthors);
		// The pager starts on the tapped artist, index 1, rather than on the first page.
		assertEquals(1, pager.getCurrentItem());
		String bio = "Iron Owls play fast guitar rock with a dark edge.";
		// Artist details load asynchronously, so the page is read only after the biography
		// appears.
		Host.waitUntil(() -> page(activity).contains(bio));
		assertEquals(Arrays.asList("Iron Owls", "rock, metal", "Stone Giants", bio, "Show more", "Broken Signal",
				"Cold Steel"), page(activity));
		TextView showMore = (TextView) activity.findViewById(R.id.lblShowMore);
		// Show more lets the description grow to WRAP_CONTENT and flips the label; a second tap
		// flips it back.
		showMore.performClick();
		assertEquals("Show less", showMore.getText().toString());
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT,
				activity.findViewById(R.id.lblAuthorDescription).getLayoutParams().height);
		showMore.performClick();
		assertEquals("Show more", showMore.getText().toString());

		pager.setCurrentItem(2);
		Host.waitUntil(() -> page(activity).contains("Dim Hallways"));
		assertTrue(page(activity).contains("rock, slowcore"));
		// Swiping to page 2 fills it with no request to that host, so the data came from the local
		// store.
		assertFalse(server.requests().toString().contains("last.fm"));
	}

	@Test
	public void artistMissingFromTheStoreComesFromLastFmAndAnUnknownOneShowsTheError() throws Exception {
		// a later start reads the genres from the cache file and the artists from the store
		Host.restartProcess();
		// launch is enough here because the first start in setUp already recorded the accepted
		// terms, and restartProcess cleared the in-memory genres, so they are read again.
		genres = Host.next(Host.launch(), GenresActivity.class);
		AuthorDatabase store = (AuthorDatabase) ServiceLocator.getService();
		// Names are stored lowercase in the authors table; removing these two rows forces both
		// artists to be looked up remotely.
		store.getWritableDatabase().delete("authors", "author_name = ? OR author_name = ?",
				new String[] { "stone giants", "pale lanterns" });
		GenreArtistActivity activity = openArtist(0, 0);
		Host.waitUntil(() -> page(activity).contains("Quiet Thunder"));
		assertTrue(page(activity).contains("rock, hard rock"));
		assertTrue(server.requests().contains("GET http://www.last.fm/music/stone+giants?setlang=en"));

		((ViewPager) activity.findViewById(R.id.pagerGenreAuthors)).setCurrentItem(2);
		// The second removed artist is requested but not found, and its page shows the
		// author_unavailable text.
		Host.waitUntil(() -> server.requests().contains("GET http://www.last.fm/music/pale+lanterns?setlang=en")
				&& page(activity).contains(Host.string(R.string.author_unavailable)));
	}
}
