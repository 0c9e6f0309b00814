/*
 * Shows the lyrics for the selected song, with a button that switches between the original text
 * and a translation. onSongReady runs updateSong while holding the fragment's lock. A new song
 * starts fetchLyric, whose LyricsCallback is given the fragment. For a repeated song, the state of
 * lyricRequest decides whether to fetch again, show the error or redraw. The translation flag is
 * static, so the choice between original and translation is shared by all instances and carries
 * over from song to song. translateLyric starts a translation task and hands a TranslateCallback
 * the fragment.
 */
package evlazo.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import evlazo.android.R;
import evlazo.android.ui.Mp3RelatedFragmentImplAsyncContent;
import evlazo.android.utils.ActivityUtils;
import evlazo.android.utils.TaskFactory;
import evlazo.core.Lyrics;
import evlazo.core.async.BaseFuture;
import evlazo.core.files.TimeoutHttpClient;
import evlazo.core.models.Song;

public class LyricsFragment extends Mp3RelatedFragmentImplAsyncContent
{
	static boolean showingTranslation=false;
	/**
	 * Cleared when a new song arrives, so an earlier translation is never shown for it.
	 */
	BaseFuture translationRequest=null;
	private TextView providerLabel;
	private Button translateButton;
	private RelativeLayout lyricContainer, loadingPanel, errorPanel;
	TextView lyricText;
	private volatile Song song;
	private BaseFuture lyricRequest;
	Lyrics lyric;
	final View.OnClickListener translateClickListener=new LyricsToggleListener(this);

	private void updateSong(Song selectedSong) {
		// A new or first song resets the translation and fetches lyrics when it has an artist. For
		// the same song, the checks run in order. No artist or a failed request shows the error. A
		// request for which isRunningNonNull is false is started again. A request for which
		// isDoneNonNull is true is redrawn. Otherwise nothing changes.
		if(song==null || !selectedSong.equals(song))
		{
			song=selectedSong;
			translationRequest=null;
			if(!song.hasArtist())
				toggleFailure();
			else
				fetchLyric();
		}
		else if(!selectedSong.hasArtist())
			toggleFailure();
		else if(BaseFuture.hasFailure(lyricRequest))
			toggleFailure();
		else if(!BaseFuture.isRunningNonNull(lyricRequest))
			fetchLyric();
		else if(BaseFuture.isDoneNonNull(lyricRequest))
		{
			// A finished request with no lyric shows the error. Otherwise the result panel is
			// redrawn in the current original or translation mode.
			if(lyric==null)
				toggleFailure();
			else
			{
				toggleResults();
				// While the translation is shown, a finished translation is reused; otherwise a new
				// one is requested.
				if(showingTranslation)
				{
					showTranslation();
					if(BaseFuture.isDoneNonNull(translationRequest) && translationRequest!=null
							&& translationRequest.getResultIfDone()!=null)
						lyricText.setText((CharSequence)translationRequest.getResultIfDone());
					else
						translateLyric();
				}
				else
				{
					showOriginal();
					lyricText.setText(lyric.getText());
				}
			}
		}
	}

	final void showOriginal() {
		showingTranslation=false;
		translateButton.setText(getString(R.string.translate));
	}

	final void showTranslation() {
		showingTranslation=true;
		translateButton.setText(getString(R.string.original));
	}

	private void fetchLyric()
	{
		// Shows the loading panel and cancels the old request so only the current song's request
		// stays active.
		toggleSearch();
		BaseFuture.cancelIfPresent(lyricRequest);
		lyricRequest=song.getLyricsLoader(new TimeoutHttpClient());
		lyricRequest.startWithCallback(new LyricsCallback(this));
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView=inflater.inflate(R.layout.lyrics_fragment_layout, container, false);
		lyricContainer=(RelativeLayout)contentView.findViewById(R.id.pnlLyricContainer);
		loadingPanel=(RelativeLayout)contentView.findViewById(R.id.pnlLoadingLyric);
		errorPanel=(RelativeLayout)contentView.findViewById(R.id.pnlLoadingLyricError);
		lyricText=(TextView)contentView.findViewById(R.id.lblLyric);
		providerLabel=(TextView)contentView.findViewById(R.id.lblProviderName);
		translateButton=(Button)contentView.findViewById(R.id.btnTranslate);
		translateButton.setOnClickListener(translateClickListener);
		setSearchViews(loadingPanel);
		setResultViews(lyricContainer);
		setFailureViews(errorPanel);
		hideAll();
		return contentView;
	}

	@Override
	public void onSongReady(Song selectedSong)
	{
		// Locks on the fragment so that overlapping calls do not interleave their reads and writes
		// of song and the two requests.
		synchronized(this) {
			updateSong(selectedSong);
		}
	}

	@Override
	public String getTitle() {
		return ActivityUtils.getString(R.string.lyrics);
	}

	protected void refreshLyric()
	{
		// Shows the result panel, then fills in the text and provider name. With no lyric, it
		// cancels the request and switches to the error panel instead.
		toggleResults();
		if(lyric!=null) {
			lyricText.setText(lyric.getText());
			providerLabel.setText(lyric.getSource().getName());
		}
		else
		{
			BaseFuture.cancelIfPresent(lyricRequest);
			toggleFailure();
		}
	}

	protected void translateLyric()
	{
		BaseFuture.cancelIfPresent(translationRequest);
		// Translates whatever text the label shows at this moment into the device's configured
		// locale. Any earlier translation request is cancelled first.
		Locale locale=getActivity().getResources().getConfiguration().locale;
		translationRequest=TaskFactory.create(lyricText.getText().toString(), locale,
				new TimeoutHttpClient(), "Please wait", "Translating lyric", getActivity());
		translationRequest.startWithCallback(new TranslateCallback(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BaseFuture.cancelIfPresent(lyricRequest);
	}
}
