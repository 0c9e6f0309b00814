/*
 * Shows the details of an artist: name, tags, similar artists, bio, a list of top tracks and an
 * image. onSongReady or showArtist sets the artist, and loadArtist then either redraws cached
 * details through refreshViews or starts a details task that reports to an ArtistDetailsCallback.
 * The panels registered in createContentView are switched with toggleSearch, toggleResults and
 * toggleFailure. The image future is stored with its artist in cachedImage and is reused only
 * while it belongs to the current artist and has not failed. Tapping a track row passes that track
 * and the image future to the host TrackLoadListener.
 */
package evlazo.android.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import evlazo.android.R;
import evlazo.android.ui.Mp3RelatedFragmentImplAsyncContent;
import evlazo.android.utils.ActivityUtils;
import evlazo.android.utils.ImageUtils;
import evlazo.core.async.ActionTask;
import evlazo.core.async.BaseFuture;
import evlazo.core.files.Pair;
import evlazo.core.files.StringUtils;
import evlazo.core.models.Artist;
import evlazo.core.models.Song;
import evlazo.core.models.Track;

public class ArtistDetailsFragment extends Mp3RelatedFragmentImplAsyncContent
{
	ScrollView scrollView;
	ImageView authorImage;
	/**
	 * Pairs the artist an image was requested for (first) with that image's future (second).
	 * refreshViews compares first against the current artist before it reuses second.
	 */
	Pair cachedImage;
	TrackLoadListener host;
	TextView descriptionLabel, showMoreButton;
	/**
	 * Current artist, read by the loaders, refreshViews and both listeners. It is volatile so that
	 * a write made on one thread is seen on another.
	 */
	volatile Artist artist;

	private RelativeLayout loadingPanel, errorPanel;
	private LinearLayout tracksContainer;
	private LayoutInflater layoutInflater;
	private TextView nameLabel, tagsLabel, similarLabel;
	private View topTracksContainer;
	private Song song;
	private ActionTask detailsRequest;
	/**
	 * True while the description uses the collapsed layout. onSongReady sets it back to true, and
	 * the show-more listener flips it.
	 */
	boolean collapsed=true;
	private View.OnClickListener trackClickListener=new ArtistTrackClickListener(this),
			showMoreClickListener=new ArtistShowMoreClickListener(this);

	/**
	 * The parameter only carries the old request so it can be cancelled. Reassigning it does not
	 * reach the caller, which is why the new future is stored in cachedImage. The placeholder
	 * image and the artist tag are set first, so the view shows the default image until the
	 * callback delivers the real one.
	 */
	private void loadAuthorImage(BaseFuture targetResult) {
		BaseFuture.cancelIfPresent(targetResult);
		authorImage.setImageResource(R.drawable.default_author);
		authorImage.setTag(artist);
		// Keys the cached image by the artist's slug, using a fixed prefix.
		targetResult=ImageUtils.createCachedLoader(artist.getImageUri(), "artist_"+artist.getSlug(), getResources());
		targetResult.startWithCallback(new ArtistDetailsImageCallback(this));
		cachedImage=new Pair(artist, targetResult);
	}

	/**
	 * Cached details are shown directly. Otherwise the previous details request is cancelled and
	 * the loading panel is shown before a new request starts.
	 */
	private void loadArtist()
	{
		if(artist.isLoaded())
			refreshViews();
		else
		{
			BaseFuture.cancelIfPresent(detailsRequest);
			toggleSearch();
			// Requests the details in the locale returned by ActivityUtils.getLocale.
			detailsRequest=artist.getDetailsTask(ActivityUtils.getLocale(), true);
			detailsRequest.startWithCallback(new ArtistDetailsCallback(this));
		}
	}

	/**
	 * These are static, so each layout is built once and then shared by every instance. The
	 * collapsed height is therefore computed from the density seen by the first instance that asks
	 * for it.
	 */
	private static RelativeLayout.LayoutParams collapsedLayoutParams, expandedLayoutParams;
	private int collapsedHeightDp=150;

	final RelativeLayout.LayoutParams getCollapsedLayoutParams() {
		if(collapsedLayoutParams==null)
			collapsedLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					collapsedHeightPixels());
		return collapsedLayoutParams;
	}

	/**
	 * Converts dp to pixels and rounds to the nearest pixel. At density 2.0, 150 dp gives
	 * (int)(300 + .5) = 300 px. At 2.625 it gives 393.75 + .5, which truncates to 394.
	 */
	private int collapsedHeightPixels() {
		final float density=getResources().getDisplayMetrics().density;
		return (int)((density*collapsedHeightDp)+.5);
	}

	final RelativeLayout.LayoutParams getExpandedLayoutParams() {
		if(expandedLayoutParams==null)
			expandedLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		return expandedLayoutParams;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so that refreshViews can inflate one row per top track.
		layoutInflater=inflater;
		contentView=inflater.inflate(R.layout.artist_fragment_layout, container, false);
		topTracksContainer=contentView.findViewById(R.id.pnlTopTracksContainer);
		scrollView=(ScrollView)contentView.findViewById(R.id.pnlAuthorDetailsContainer);
		loadingPanel=(RelativeLayout)contentView.findViewById(R.id.pnlLoadingAuthor);
		errorPanel=(RelativeLayout)contentView.findViewById(R.id.pnlLoadingAuthorError);
		tracksContainer=(LinearLayout)contentView.findViewById(R.id.pnlTracks);
		nameLabel=(TextView)contentView.findViewById(R.id.lblAuthorName);
		tagsLabel=(TextView)contentView.findViewById(R.id.lblTags);
		similarLabel=(TextView)contentView.findViewById(R.id.lblSimilar);
		descriptionLabel=(TextView)contentView.findViewById(R.id.lblAuthorDescription);
		authorImage=(ImageView)contentView.findViewById(R.id.imgAuthor);
		showMoreButton=(TextView)contentView.findViewById(R.id.lblShowMore);
		showMoreButton.setOnClickListener(showMoreClickListener);
		// Registers the loading, details and error panels with the base class, which the toggle
		// calls switch between. hideAll starts with no panel shown.
		setSearchViews(loadingPanel);
		setResultViews(scrollView);
		setFailureViews(errorPanel);
		hideAll();
		// Loads an artist that showArtist stored before the view was built.
		if(artist!=null)
			loadArtist();
		return contentView;
	}

	public void setHost(TrackLoadListener trackLoadListener) {
		host=trackLoadListener;
	}

	public void showArtist(Artist author, TrackLoadListener host)
	{
		this.host=host;
		artist=author;
		// When the fragment is not ready, only the artist is stored, and createContentView loads
		// it once the view exists.
		if(ready)
			loadArtist();
	}

	@Override
	public void onSongReady(Song selectedSong)
	{
		// Resets the description and its label to collapsed for each song, so the next show-more
		// click expands it.
		collapsed=true;
		// Uses descriptionLabel and showMoreButton with no null check, so the view must already be
		// created when this runs.
		descriptionLabel.setLayoutParams(getCollapsedLayoutParams());
		showMoreButton.setText(R.string.show_more);
		song=selectedSong;
		// A song with no artist shows the error panel and keeps the previous artist and its
		// request.
		if(!song.hasArtist())
			toggleFailure();
		else
		{
			Artist songAuthor=song.getArtist();
			// For the same artist, loaded details are redrawn and a failed request shows the error
			// panel. A request that is still running is left to finish.
			if(artist!=null && artist.equals(songAuthor)) {
				if(artist!=null && artist.isLoaded())
					refreshViews();
				else if(BaseFuture.hasFailure(detailsRequest))
					toggleFailure();
			}
			else
			{
				// A different artist replaces the current one, and loadArtist redraws it or
				// fetches it.
				artist=songAuthor;
				loadArtist();
			}
		}
	}

	@Override
	protected void bindArguments(Object... args)
	{
		// args[2] is the host and args[0] the song. The host is set first so that track rows have
		// a target when the views are drawn.
		setHost((TrackLoadListener)args[2]);
		onSongReady((Song)args[0]);
	}

	@Override
	public String getTitle() {
		return ActivityUtils.getString(R.string.author);
	}

	protected void refreshViews()
	{
		toggleResults();
		// Reads the field once so that every check below sees the same pair.
		Pair currentImage=cachedImage;
		BaseFuture imageRequest=currentImage!=null?(BaseFuture)currentImage.second:null;
		// Starts a new image load when there is no cached pair, when its request failed, or when
		// it was made for another artist.
		if(!(currentImage!=null)||BaseFuture.hasFailure((BaseFuture)currentImage.second)||
				!((Artist)currentImage.first).equals(artist))
			loadAuthorImage(imageRequest);
		else {
			Bitmap authorBitmap=(Bitmap)imageRequest.getResultIfDone();
			// A null result, or a bitmap already recycled by recycleImage, restarts the load.
			// loadAuthorImage cancels the old request before starting a new one.
			if(authorBitmap==null||authorBitmap.isRecycled())
				loadAuthorImage(imageRequest);
			else
				authorImage.setImageBitmap(authorBitmap);
		}
		nameLabel.setText(artist.getName());
		tagsLabel.setText(StringUtils.join(artist.getTags(), ", "));
		similarLabel.setText(StringUtils.join(artist.getSimilarArtists(), ", "));
		descriptionLabel.setText(artist.getBio());
		// Clears the old rows first, so repeated refreshes do not stack duplicate track rows.
		tracksContainer.removeAllViews();
		final List<Track> topTracks=artist.getTopTracks();
		if(topTracks!=null&&!topTracks.isEmpty())
		{
			topTracksContainer.setVisibility(View.VISIBLE);
			View trackLayout;
			TextView trackLabel;
			for(Track track : topTracks)
			{
				trackLayout=layoutInflater.inflate(R.layout.track_item_layout, null);
				trackLabel=(TextView)trackLayout.findViewById(R.id.lblTrackTitle);
				trackLayout.setTag(track);
				trackLabel.setText(track.title);
				trackLayout.setOnClickListener(trackClickListener);
				// Highlights every row whose title equals the selected song's title, ignoring
				// case.
				if(song!=null && song.getTitle().equalsIgnoreCase(track.title))
					trackLabel.setTextColor(getResources().getColor(R.color.fragments_text_highlight));
				tracksContainer.addView(trackLayout);
			}
		}
		else
			topTracksContainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * Recycles the cached bitmap only when its request is done and the bitmap is not already
	 * recycled. A later refreshViews sees the recycled bitmap and reloads it.
	 */
	public void recycleImage()
	{
		if(cachedImage!=null && BaseFuture.isDoneNonNull((BaseFuture)cachedImage.second))
		{
			Bitmap authorBitmap=(Bitmap)((BaseFuture)cachedImage.second).getResultIfDone();
			if(authorBitmap!=null&&!authorBitmap.isRecycled())
				authorBitmap.recycle();
			System.gc();
		}
	}

	@Override
	public void onDestroy()
	{
		// Cancels the image request and the details request before the base class tears down.
		if(cachedImage!=null)
			((BaseFuture)cachedImage.second).cancel();
		BaseFuture.cancelIfPresent(detailsRequest);
		super.onDestroy();
	}
}
