/*
 * Tests the track dialog opened from an artist page, which setUp reaches by going from start-up
 * through the genres and the first genre's artists to the first artist. The dialog looks for a
 * playable source for the tapped top track, streams it with its own playback controller, and
 * offers play, seek, download and share. tapTopTrack returns the fragment once it is registered
 * under the TracksDetails tag and a dialog is showing. The view and text helpers look up ids
 * inside that dialog.
 */
package evlazo.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import evlazo.android.R;
import evlazo.android.ui.activities.GenreArtistActivity;
import evlazo.android.ui.activities.GenreArtistsActivity;
import evlazo.android.ui.activities.GenresActivity;
import evlazo.android.ui.activities.AppTest;
import evlazo.android.ui.activities.Host;

@RunWith(RobolectricTestRunner.class)
public class TrackDialogTest extends AppTest {
	GenreArtistActivity artist;

	@Before
	public void setUp() throws Exception {
		GenresActivity genres = Host.next(Host.startApp(), GenresActivity.class);
		// Row 0 is tapped in both lists, so the artist page is always the first artist of the
		// first genre.
		shadowOf((ListView) genres.findViewById(R.id.grdGenres)).performItemClick(0);
		GenreArtistsActivity artists = Host.next(genres, GenreArtistsActivity.class);
		shadowOf((ListView) artists.findViewById(R.id.lstArtists)).performItemClick(0);
		artist = Host.next(artists, GenreArtistActivity.class);
	}

	/** Taps a top track of the artist page and returns the track dialog it opens. */
	private TrackDetailsDialogFragment tapTopTrack(int row) throws Exception {
		ViewGroup tracks = (ViewGroup) artist.findViewById(R.id.pnlTracks);
		// Waiting for both top tracks makes either row index valid.
		Host.waitUntil(() -> tracks.getChildCount() == 2);
		tracks.getChildAt(row).performClick();
		// Requiring a shown dialog as well as the tagged fragment means the helpers never call
		// getDialog before a dialog exists.
		Host.waitUntil(() -> artist.getSupportFragmentManager().findFragmentByTag("TracksDetails") != null
				&& ShadowDialog.getLatestDialog() != null);
		return (TrackDetailsDialogFragment) artist.getSupportFragmentManager().findFragmentByTag("TracksDetails");
	}

	private static View view(TrackDetailsDialogFragment dialog, int id) {
		return dialog.getDialog().findViewById(id);
	}

	private static String text(TrackDetailsDialogFragment dialog, int id) {
		return ((TextView) view(dialog, id)).getText().toString();
	}

	@Test
	public void topTrackOpensTheDialogThatPlaysItAndReleasesThePlayerOnClose() throws Exception {
		TrackDetailsDialogFragment dialog = tapTopTrack(0);
		assertEquals("Golden Harbor", text(dialog, R.id.lblTrackTitle));
		assertEquals("Stone Giants", text(dialog, R.id.lblAuthor));
		Host.waitUntil(() -> dialog.playbackController.getPlayer().isPlaying());
		// Once loaded, the cover is a BitmapDrawable, and the stream was fetched from the expected
		// media URL.
		assertTrue(((ImageView) view(dialog, R.id.imgTrack)).getDrawable() instanceof BitmapDrawable);
		assertTrue(server.requests().contains("GET http://media.example/mj/30001.mp3"));
		assertEquals("3:35", text(dialog, R.id.lblTotalTime));
		assertTrue(view(dialog, R.id.pnlButtonsContainer).isShown());

		Host.tap(view(dialog, R.id.btnPlay), 5);
		assertFalse(dialog.playbackController.getPlayer().isPlaying());
		Host.tap(view(dialog, R.id.btnPlay), 5);
		assertTrue(dialog.playbackController.getPlayer().isPlaying());
		SeekBar seek = (SeekBar) view(dialog, R.id.skbSong);
		// Seeking to the middle of the 3:35 track lands near 107 s, so the time label starts with
		// 1:.
		Host.tap(seek, seek.getWidth() / 2);
		assertTrue(text(dialog, R.id.lblCurrentTime).startsWith("1:"));
		// at the end of the track one tap plays it again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(216));
		// After 216 s the 215 s track has ended and the player has stopped; one tap starts it
		// again with the pressed pause icon.
		assertFalse(dialog.playbackController.getPlayer().isPlaying());
		Host.tap(view(dialog, R.id.btnPlay), 5);
		assertTrue(dialog.playbackController.getPlayer().isPlaying());
		assertEquals(R.drawable.icn_pause_pressed,
				shadowOf(((ImageView) view(dialog, R.id.btnPlay)).getDrawable()).getCreatedFromResId());

		// The shadow is taken before dismissing so its state can still be read afterwards; END is
		// the MediaPlayer state after release.
		ShadowMediaPlayer player = shadowOf(dialog.playbackController.getPlayer());
		dialog.dismiss();
		Host.waitUntil(() -> player.getState() == ShadowMediaPlayer.State.END);
	}

	@Test
	public void trackNoSourceHasShowsUnableToPlay() throws Exception {
		// The second top track has no source, so an alert with the unable-to-play message shows,
		// and confirming it removes the dialog fragment.
		TrackDetailsDialogFragment dialog = tapTopTrack(1);
		assertEquals("Quiet Thunder", text(dialog, R.id.lblTrackTitle));
		String message = Host.string(R.string.unable_to_play_track);
		Host.waitUntil(() -> Host.dialogTexts().contains(message));
		Host.click(DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isAdded());
	}

	@Test
	public void downloadAndShareFromTheDialog() throws Exception {
		TrackDetailsDialogFragment dialog = tapTopTrack(0);
		Host.waitUntil(() -> dialog.playbackController.getPlayer().isPlaying());
		// Download queues one DownloadManager request, titled with the song and the artist with a
		// capital first letter, and saved under Music with that title plus .mp3.
		view(dialog, R.id.btnDownload).performClick();
		DownloadManager downloads = (DownloadManager) artist.getSystemService(Context.DOWNLOAD_SERVICE);
		Host.waitUntil(() -> shadowOf(downloads).getRequestCount() == 1);
		DownloadManager.Request request = shadowOf(downloads).getRequest(0);
		// the Mp3Juices song's artist comes from the store, which keeps names in lower case
		assertEquals("Stone Giants Golden Harbor (Stone giants)", shadowOf(request).getTitle().toString());
		assertTrue(shadowOf(request).getDestination().toString()
				.endsWith("/Music/Stone Giants Golden Harbor (Stone giants).mp3"));
		// The first two request headers carry the source's search page URL and the media host.
		assertEquals(Arrays.asList("http://mp3juices.com/search/golden-harbor-stone-giants", "media.example"),
				Arrays.asList(shadowOf(request).getRequestHeaders().get(0).second,
						shadowOf(request).getRequestHeaders().get(1).second));

		// Share starts a chooser whose wrapped intent has text that includes the song title.
		view(dialog, R.id.btnShareMini).performClick();
		Intent chooser = shadowOf(artist).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Stone Giants Golden Harbor"));
	}
}
