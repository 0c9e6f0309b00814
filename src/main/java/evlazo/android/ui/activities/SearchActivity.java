/*
 * Runs searches across sources and plays the resulting playlists. setUpViews builds the sliding
 * results menu, the player controls, three detail tabs, and a MissingSourcesTask created from the
 * names in the "blacklist" extra. runSearch cancels any running search, resets the progress bar,
 * and starts a new search reported to searchCallback, optionally with a spell-suggestion request.
 * The listener fields are created in field initialisers, each holding a reference to this
 * activity. Playback moves through the playlist on completion or failure. onDestroy releases the
 * player and cancels the search task, the spell-suggestion task and the search manager.
 */
package evlazo.android.ui.activities;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;

import java.util.LinkedList;
import java.util.List;

import evlazo.android.PlaybackCallback;
import evlazo.android.R;
import evlazo.android.SongPlayer;
import evlazo.android.ui.FragmentActivityAsyncContent;
import evlazo.android.ui.TitledFragment;
import evlazo.android.ui.TitledFragmentAdapter;
import evlazo.android.ui.ViewStateHelper;
import evlazo.android.ui.fragments.ArtistDetailsFragment;
import evlazo.android.ui.fragments.LyricsFragment;
import evlazo.android.ui.fragments.ResultsSideMenu;
import evlazo.android.ui.fragments.SongDetailsFragment;
import evlazo.android.ui.fragments.TrackLoadListener;
import evlazo.android.utils.DoubleStateImageView;
import evlazo.android.utils.ResourceChangingOnPressImageView;
import evlazo.android.utils.UiFutureCallback;
import evlazo.android.utils.UiUtils;
import evlazo.core.CachedValue;
import evlazo.core.ItemRegistry;
import evlazo.core.MissingSourcesTask;
import evlazo.core.SearchResults;
import evlazo.core.async.BaseFuture;
import evlazo.core.async.Listener;
import evlazo.core.files.Paginator;
import evlazo.core.files.PositionListener;
import evlazo.core.files.StringUtils;
import evlazo.core.files.TimeoutHttpClient;
import evlazo.core.lookup.SpellSuggest;
import evlazo.core.models.Playlist;
import evlazo.core.models.Song;

public class SearchActivity extends FragmentActivityAsyncContent implements
		MediaPlayer.OnCompletionListener, PlaybackCallback {

	ProgressBar loadingBar;
	EditText searchInput;
	TextView songTitleView;
	TextView songAuthorView;

	/**
	 * onCompletion and onPlaybackFailed allow this to be null. refreshCurrent and
	 * updateResultsNumber assume it is set.
	 */
	Paginator playlist;
	ResultsSideMenu side;
	SlidingMenu menu;
	SongPlayer playerController;
	BaseFuture spellSuggestTask;
	RelativeLayout fragmentCont;
	/**
	 * This is the value shown by loadingBar, and runSearch resets it to 0. The bar's maximum is
	 * the size of searchManager.getMissing().
	 */
	int progress;

	SearchResults searchResults;

	private MissingSourcesTask searchManager;
	private ImageView searchPanelImage;
	private TextView durationView;
	private TextView currentTimeView;
	private TextView resultsNumberView;
	private SeekBar songSeekBar;
	private ImageView showResultsButton;
	private DoubleStateImageView playButton;
	private ResourceChangingOnPressImageView nextButton;
	private ResourceChangingOnPressImageView previousButton;
	/**
	 * Kept so that a new search or onDestroy can cancel the previous one.
	 */
	private BaseFuture currentSearchTask;
	private List tabFragments;
	private TitledFragmentAdapter pagerAdapter;

	final View.OnClickListener inputClickListener = new SearchInputClickListener(
			this);

	final UiFutureCallback searchCallback = new SearchLoaderTask(this);
	private final Listener searchListener = new SearchProgressTask(this);

	final PositionListener resultListener = new SearchPositionListener(this);
	private View.OnClickListener showResultsListener = new SearchMenuToggleListener(
			this);

	/**
	 * Passed to the MissingSourcesTask built in setUpViews.
	 */
	final CachedValue trackSource = new SearchResultListener(this);

	private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(
			this);

	private View.OnClickListener imageClickListener = new SearchButtonListener(this);
	private final View.OnClickListener nextClickListener = new SearchNextClickListener(
			this);
	private final View.OnClickListener previousClickListener = new SearchPreviousClickListener(
			this);
	private TrackLoadListener fragmentListener = new SearchTrackSelectedListener(
			this);

	/**
	 * Does all of onCreate's work, including the super call, so onCreate only wraps what this
	 * throws.
	 */
	private void setUpViews(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		side = new ResultsSideMenu();
		setContentView(R.layout.search_acivity_layout);
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		// The side menu layout supplies the menu_frame container that the fragment transaction
		// below fills with the ResultsSideMenu.
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.menu_frame);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame, side)
				.commit();
		showResultsButton = (ImageView) findViewById(R.id.imgShowResults);
		showResultsButton.setOnClickListener(showResultsListener);
		 fragmentCont = (RelativeLayout) findViewById(R.id.pnlFragmentContainer);
		 RelativeLayout errors =  (RelativeLayout) findViewById(R.id.pnlErrorContainer);
		 loadingBar = (ProgressBar) findViewById(R.id.pgbLoadingMain);
		songTitleView = (TextView) findViewById(R.id.lblSongTitle);
		songAuthorView = (TextView) findViewById(R.id.lblSongAuthor);
		durationView = (TextView) findViewById(R.id.lblDuration);
		currentTimeView = (TextView) findViewById(R.id.lblCurrentTime);
		resultsNumberView = (TextView) findViewById(R.id.lblResultsNumber);
		songSeekBar = (SeekBar) findViewById(R.id.skbSong);
		searchInput = (EditText) findViewById(R.id.edtSearchUpperPanel);
		searchInput.setOnEditorActionListener(editorActionListener);
		searchInput.setOnClickListener(inputClickListener);
		searchPanelImage = (ImageView) findViewById(R.id.imgSearchUpperPanel);
		playButton = (DoubleStateImageView) findViewById(R.id.btnPlay);

		nextButton = (ResourceChangingOnPressImageView) findViewById(R.id.btnNext);
		previousButton = (ResourceChangingOnPressImageView) findViewById(R.id.btnPrevious);

		ProgressBar searchProgressBar = (ProgressBar) findViewById(R.id.pgbSearchUpperBar);
		ImageView launcherImage = (ImageView) findViewById(R.id.imgLauncherUpperBar);
		previousButton.setPressedStateImageResourceId(R.drawable.icn_previous_pressed);
		previousButton.setImageResource(R.drawable.icn_previous);
		previousButton.setOnClickListener(previousClickListener);
		nextButton.setPressedStateImageResourceId(R.drawable.icn_next_pressed);
		nextButton.setImageResource(R.drawable.icn_next);
		nextButton.setOnClickListener(nextClickListener);
		playButton.setImageResource(R.drawable.icn_play);
		playButton.setSecondaryStateImageResourceId(R.drawable.icn_pause);
		searchPanelImage.setOnClickListener(imageClickListener);
		// These views are handed to the base class before hideAll runs at the end of setup.
		setSearchViews(loadingBar, searchProgressBar);
		setFailureViews(errors);
		setHiddenViews(launcherImage);
		// The tabs are, in order, artist details, lyrics and song details. displaySong later hands
		// each song to the adapter built from this list.
		tabFragments = new LinkedList<TitledFragment>();
		tabFragments.add((TitledFragment) Fragment.instantiate(this,
				ArtistDetailsFragment.class.getName()));
		tabFragments.add((TitledFragment) Fragment.instantiate(this,
				LyricsFragment.class.getName()));
		tabFragments.add((TitledFragment) Fragment.instantiate(this,
				SongDetailsFragment.class.getName()));
		pagerAdapter = new TitledFragmentAdapter(super.getSupportFragmentManager(), tabFragments);
		ViewPager pager = (ViewPager) super.findViewById(R.id.pagerGenreAuthors);
		pager.setAdapter(pagerAdapter);
		// The adapter is also the page-change listener, so it can track which tab is shown.
		pager.setOnPageChangeListener(pagerAdapter);
		// This activity is passed three times because it implements both
		// MediaPlayer.OnCompletionListener and PlaybackCallback.
		playerController = new SongPlayer(songSeekBar, durationView,
				currentTimeView, playButton, this, this, this);
		hideAll();
		// The manager is built from the sources named in the "blacklist" extra and reports
		// progress through searchListener. The loading bar's maximum equals the number of missing
		// sources it reports.
		searchManager = new MissingSourcesTask(
				ItemRegistry.findByNames(getIntent().getStringArrayListExtra(
						"blacklist")), trackSource);
		searchManager.report(searchListener);
		loadingBar.setMax(searchManager.getMissing().size());
		// Focus goes to the search field so the user can type at once.
		searchInput.setFocusableInTouchMode(true);
		searchInput.requestFocus();
	}

	/**
	 * Shows a single-item popup below the search field asking "did you mean" the suggestion.
	 * Choosing the item is handled by SearchMenuItemClickListener, which receives the same
	 * suggestion. The NewApi lint check is suppressed for PopupMenu; runSearch only requests
	 * suggestions when UiUtils.isLegacyDevice() is false.
	 */
	@SuppressLint("NewApi")
	void showSuggestion(String suggestion) {
		PopupMenu popup = new PopupMenu(this, searchInput);
		popup.getMenu().add(getString(R.string.did_you_mean) + " " + suggestion + "?");
		popup.setOnMenuItemClickListener(new SearchMenuItemClickListener(this, suggestion));
		popup.show();
	}

	/**
	 * Replaces any running search. The previous task is cancelled and the previous results'
	 * clients are closed, then the progress bar returns to 0. A new task from searchManager then
	 * starts with searchCallback, and toggleSearch switches the screen into its searching state.
	 */
	void runSearch(String toSearch, boolean considerSimilar) {
		if (currentSearchTask != null) {
			currentSearchTask.cancel();
		}
		if (searchResults != null) {
			searchResults.closeClients();
		}
		progress = 0;
		loadingBar.setProgress(progress);
		currentSearchTask = searchManager.newSearchTask(toSearch);
		currentSearchTask.startWithCallback(searchCallback);
		toggleSearch();
		// The earlier suggestion task is cancelled even when considerSimilar is false, so a
		// request for an earlier query is not left running.
		BaseFuture.cancelIfPresent(spellSuggestTask);
		if (considerSimilar && !UiUtils.isLegacyDevice()) {
			spellSuggestTask = SpellSuggest.suggestTask(toSearch,
					new TimeoutHttpClient());
			spellSuggestTask.startWithCallback(new SpellSuggestionCallback(this));
		}
	}

	private void playResult(Playlist result) {
		showPlayerInfo();
		playerController.playQueueItem(result);
	}
	
	void playSong(Song song){
		showPlayerInfo();
		playerController.play(song);
	}

	/**
	 * Shows a one-based position. For example, index 0 of a 12-entry playlist displays "1/12".
	 */
	final void updateResultsNumber() {
		resultsNumberView.setVisibility(View.VISIBLE);
		StringBuilder builder = new StringBuilder();
		builder.append(playlist.getIndex() + 1);
		builder.append("/");
		builder.append(playlist.size());
		resultsNumberView.setText(builder.toString());
	}

	private void showPlayerInfo() {
		currentTimeView.setVisibility(View.VISIBLE);
		durationView.setVisibility(View.VISIBLE);
	}

	/**
	 * At the last playlist entry the play button shows play again. Playback does not wrap to the
	 * start.
	 */
	@Override
	public void onCompletion(MediaPlayer v) {
		if (playlist != null && playlist.hasNext()) {
			playlist.next();
		} else {
			playButton.resetToPrimary();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception from setUpViews, checked or not, is rethrown wrapped in a
		// RuntimeException.
		try {
			setUpViews(savedInstanceState);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Hides the keyboard before anything else. It then searches the input with punctuation
	 * stripped, asking for spelling suggestions.
	 */
	final void onSearchSubmitted() {
		UiUtils.hideSoftKeyboard(this, searchInput.getWindowToken());
		String toSearch = StringUtils.stripPunctuation(searchInput.getText()
				.toString());
		// Input that is null or blank after stripping starts no search, though the keyboard is
		// already hidden.
		if (toSearch == null || StringUtils.isBlank(toSearch)) {
			return;
		}
		runSearch(toSearch, true);
	}

	/**
	 * Shows a long error toast and marks the current playlist entry stale. Playback then moves to
	 * the next entry if there is one. With no playlist, nothing happens.
	 */
	@Override
	public void onPlaybackFailed() {
		if (playlist != null) {
			Toast.makeText(this,  getString(R.string.full_url_retrival_error), Toast.LENGTH_LONG).show();
			((Playlist) playlist.current()).markStale();
			if (playlist != null && playlist.hasNext()) {
				playlist.next();
			}
		}
	}

	/**
	 * Makes the title and artist labels visible, then passes the song to the pager adapter
	 * together with this activity and fragmentListener so the tabs can show its details.
	 */
	protected void displaySong(Song song) {
		song.initListeners();
		songTitleView.setVisibility(View.VISIBLE);
		songTitleView.setText(song.getTitle());
		songAuthorView.setVisibility(View.VISIBLE);
		// A song without an artist shows the localised unknown label wrapped as "< ... >".
		songAuthorView.setText(song.hasArtist() ? song.getArtist().getName() : "< " + getString(R.string.unknown) + " >");
		pagerAdapter.setArguments(song, this, fragmentListener);
	}

	@Override
	public void toggleSearch() {
		ViewStateHelper.toggleSearch(this);
	}

	/**
	 * Displays the first song of the current playlist entry, plays that entry and updates the
	 * position counter. It requires playlist to be set.
	 */
	protected void refreshCurrent() {
		displaySong(((Playlist) playlist.current()).getFirstSong());
		playResult(((Playlist) playlist.current()));
		updateResultsNumber();
	}

	/**
	 * Empty in this class.
	 */
	protected void beforeResultsShown() {
	}

	/**
	 * Back first closes an open results side menu. Only when the menu is closed does it finish the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if (menu.isMenuShowing()) {
			menu.toggle();
		} else {
			finish();
		}
	}
	

	/**
	 * Releases the player and cancels the search task, the spell-suggestion task and the search
	 * manager. Any exception is rethrown unchecked.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			playerController.release();
			BaseFuture.cancelIfPresent(currentSearchTask);
			BaseFuture.cancelIfPresent(spellSuggestTask);
			searchManager.cancel();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
