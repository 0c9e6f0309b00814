/*
 * Dialog that previews a track. It shows the author, title and cover, searches for a streamable
 * source, plays it with a seek bar, and offers download and share. showTrack can run before
 * onCreateView, so it stores the track, session and image future and sets pendingShow. Whichever
 * of the two finds the view present calls bindTrack. bindTrack attaches the cover callback, sets
 * the session's track source to streamingListener and starts the stream search with a
 * TrackDetailsLoadCallback.
 */
package evlazo.android.ui.fragments;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import evlazo.android.PlaybackCallback;
import evlazo.android.R;
import evlazo.android.SongPlayer;
import evlazo.android.utils.AnimationUtils;
import evlazo.android.utils.DoubleStateImageView;
import evlazo.core.CachedValue;
import evlazo.core.SearchResults;
import evlazo.core.SearchSession;
import evlazo.core.async.BaseFuture;
import evlazo.core.models.Song;
import evlazo.core.models.Track;

public class TrackDetailsDialogFragment extends DialogFragment implements MediaPlayer.OnCompletionListener,
		PlaybackCallback
{
	private ProgressBar loadingIndicator;
	ImageView trackImage;
	private SeekBar seekBar;
	private View buttonsContainer;
	private TextView titleLabel, authorLabel, currentTimeLabel, totalTimeLabel;
	private ImageView downloadButton, openInPlayerButton, shareButton;
	private DoubleStateImageView playButton;
	SongPlayer playbackController;
	private Track track;
	private SearchSession streamer;
	SearchResults searchResults;
	private BaseFuture streamRequest, imageRequest;
	Song currentSong;
	/**
	 * viewCreated marks that the widgets exist, and pendingShow marks a showTrack that arrived
	 * before them. Both are volatile so that each method sees the other's writes.
	 */
	private volatile boolean viewCreated, pendingShow;
	CachedValue streamingListener=new TrackDetailsListener(this);
	public View.OnClickListener downloadClickListener=new TrackDetailsDownloadListener(this),
			shareClickListener=new TrackDetailsShareListener(this);

	private void bindTrack()
	{
		authorLabel.setText(track.author);
		titleLabel.setText(track.title);
		// Waits for the cover when the image request is not done or has failed. Only a request
		// that finished without failure is drawn directly.
		if(!BaseFuture.isDoneNonNull(imageRequest) || BaseFuture.hasFailure(imageRequest))
			imageRequest.addCallback(new TrackDetailsCoverCallback(this));
		else
			trackImage.setImageBitmap((Bitmap)imageRequest.getResultIfDone());
		// Sets the listener before the search task starts, so it is in place from the first
		// result.
		streamer.setTrackSource(streamingListener);
		// Uses the track's toString as the search query.
		streamRequest=streamer.newSearchTask(track.toString());
		streamRequest.startWithCallback(new TrackDetailsLoadCallback(this));
	}

	final void hideLoading()
	{
		loadingIndicator.startAnimation(AnimationUtils.fadeOut());
		loadingIndicator.setVisibility(View.INVISIBLE);
	}

	final void showButtons()
	{
		buttonsContainer.startAnimation(AnimationUtils.fadeIn());
		buttonsContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPlaybackFailed() {
		Toast.makeText(getActivity(), "An error has occurred streaming the track", Toast.LENGTH_LONG).show();
	}

	public void showTrack(Track trackToStream, SearchSession streamerSession, BaseFuture imageFuture,
						  FragmentManager fragmentManager, String fragmentTag)
	{
		synchronized(this) {
			// The show transaction is committed later by the FragmentManager, so the fields set
			// after this call are already in place when onCreateView runs and finds pendingShow.
			super.show(fragmentManager, fragmentTag);
			track=trackToStream;
			streamer=streamerSession;
			imageRequest=imageFuture;
			if(viewCreated)
				bindTrack();
			else
				pendingShow=true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View contentView=inflater.inflate(R.layout.track_details_layout, null);
		authorLabel=(TextView)contentView.findViewById(R.id.lblAuthor);
		titleLabel=(TextView)contentView.findViewById(R.id.lblTrackTitle);
		currentTimeLabel=(TextView)contentView.findViewById(R.id.lblCurrentTime);
		totalTimeLabel=(TextView)contentView.findViewById(R.id.lblTotalTime);
		trackImage=(ImageView)contentView.findViewById(R.id.imgTrack);
		openInPlayerButton=(ImageView)contentView.findViewById(R.id.btnOpenInPlayer);
		downloadButton=(ImageView)contentView.findViewById(R.id.btnDownload);
		playButton=(DoubleStateImageView)contentView.findViewById(R.id.btnPlay);
		shareButton=(ImageView)contentView.findViewById(R.id.btnShareMini);
		seekBar=(SeekBar)contentView.findViewById(R.id.skbSong);
		buttonsContainer=contentView.findViewById(R.id.pnlButtonsContainer);
		loadingIndicator=(ProgressBar)contentView.findViewById(R.id.pgbLoading);

		downloadButton.setOnClickListener(downloadClickListener);
		shareButton.setOnClickListener(shareClickListener);
		playButton.setImageResource(R.drawable.icn_play_pressed);
		playButton.setSecondaryStateImageResourceId(R.drawable.icn_pause_pressed);
		// Builds the player from the seek bar, the time labels and the play button, and passes the
		// fragment itself in as its callbacks.
		playbackController=new TrackDetailsSongPlayer(this, seekBar, totalTimeLabel,
				currentTimeLabel, playButton, this, this, getActivity());

		// Set only after every widget and the player exist, so bindTrack never runs against
		// missing views.
		viewCreated=true;
		if(pendingShow)
			bindTrack();
		return contentView;
	}

	@Override
	public void onDestroyView()
	{
		// Closes the search clients, cancels the stream search and releases the player before the
		// view is torn down. The flags are cleared, so a later showTrack waits for the new view.
		if(searchResults!=null)
			searchResults.closeClients();
		BaseFuture.cancelIfPresent(streamRequest);
		playbackController.release();
		viewCreated=pendingShow=false;
		super.onDestroyView();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Restores the primary play image that onCreateView set on the button.
		playButton.resetToPrimary();
	}
}
