/*
 * Drives one song at a time. loadSong clears the UI and player, then starts the song's URL
 * request; once the media player is prepared, playback and a self-rescheduling progress loop
 * begin. The button and seek bar let the user pause, resume and seek. An error moves through the
 * current playlist when one is set; otherwise, for queued playback, it is reported to the
 * PlaybackCallback. The playing and released flags gate the progress loop, while isQueued and
 * playlist decide how an error is handled.
 */
package evlazo.android;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import evlazo.android.utils.DoubleStateImageView;
import evlazo.core.async.BaseFuture;
import evlazo.core.files.CacheManager;
import evlazo.core.models.Playlist;
import evlazo.core.models.Song;

/**
 * Connects a TrackingMediaPlayer to a seek bar, two time labels and a play/pause button.
 * PlayerUrlTask receives the resolved URL, then onPrepared starts playback and the one-second progress
 * loop.
 */
public class SongPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	Song song;
	private Handler handler;
	TrackingMediaPlayer player;
	protected Playlist playlist;

	private SeekBar seekBar;
	private TextView currentTimeText;
	private int duration;

	private TextView totalTimeText;
	private int lastProgress;
	private int bufferedPosition = 0;
	/**
	 * True before any call and for playlist playback, false after play; onError calls the
	 * PlaybackCallback only while it is true.
	 */
	private volatile boolean isQueued = true;
	private DoubleStateImageView playButton;
	private PlaybackCallback callback;
	/**
	 * Set by release; stops updateProgress from posting further updates.
	 */
	private volatile boolean released = false;

	/**
	 * Cleared on pause, reset and error; updateProgress does nothing while it is false.
	 */
	private volatile boolean playing = true;
	/**
	 * The URL request of the song being loaded, passed to BaseFuture.cancelIfPresent before a new
	 * request replaces it.
	 */
	private BaseFuture pendingRequest;
	Activity activity;

	public SongPlayer(SeekBar progressBar, TextView totalTimeText,
			TextView currentTimeText, DoubleStateImageView playButton,
			PlaybackCallback callback,
			MediaPlayer.OnCompletionListener playbackCompletionListener, Activity context) {
		this.player = new TrackingMediaPlayer();
		player.setOnErrorListener(this);
		player.setOnCompletionListener(playbackCompletionListener);

		this.seekBar = progressBar;
		this.totalTimeText = totalTimeText;
		this.currentTimeText = currentTimeText;
		this.callback = callback;

		this.playButton = playButton;
		this.playButton.setOnClickListener(this);

		// A Handler binds to the Looper of the constructing thread, so the posted progress updates
		// run on that thread.
		this.handler = new Handler();

		// The bar runs from 0 to 100, so its progress is a percentage of the duration.
		this.seekBar.setMax(100);
		this.seekBar.setOnSeekBarChangeListener(this);
		this.player.setOnBufferingUpdateListener(this);
		this.player.setOnErrorListener(this);
		this.player.setOnPreparedListener(this);
		this.activity = context;
	}

	private CharSequence formatTime(int millis) {
		// Example: 65000 ms gives 65 s, then 1 min and 5 s, shown as 1:05; seconds below 10 get a
		// leading zero.
		int totalSeconds = millis / 1000;
		int min = totalSeconds / 60;
		int sec = totalSeconds - min * 60;

		return "" + min + ":" + (sec < 10 ? "0" : "") + sec;
	}

	void loadSong(Song item) {
		synchronized (this) {
			// resetUi also resets the player and clears song, so a null item leaves the player
			// idle and the bar indeterminate.
			resetUi();
			this.seekBar.setIndeterminate(true);

			if (item != null) {
				BaseFuture.cancelIfPresent(pendingRequest);

				this.song = item;
				pendingRequest = song.getUrlTask();
				pendingRequest.startWithCallback(new PlayerUrlTask(this, item));

			}
		}
	}

	final void updateProgress() {
		if (!playing) {
			return;
		}

		synchronized (handler) {
			float elapsedPosition = player.getPositionSafely();
			currentTimeText.setText(formatTime((int) elapsedPosition));

			// Percentage of the duration, applied as a change from lastProgress: 50000 of 200000
			// ms gives 25, and after 20 the bar moves by 5.
			int progress = (int) ((elapsedPosition / duration) * 100);
			seekBar.incrementProgressBy(progress - lastProgress);

			lastProgress = progress;

			// The loop reschedules itself only while the player is started and not released, so
			// pausing or releasing ends it.
			if (!released && player.isStarted()) {
				handler.postDelayed(new ProgressUpdater(this), 1000);
			}
		}
	}

	private void resetUi() {
		song = null;

		playing = false;

		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		lastProgress = 0;
		bufferedPosition = 0;
		totalTimeText.setText("0");
		currentTimeText.setText("0");
		playButton.resetToPrimary();
		player.reset();
	}

	public void release() {
		released = true;
		player.release();
	}

	public void play(Song item) {
		this.isQueued = false;
		this.playlist = null;
		this.loadSong(item);
	}

	public void playQueueItem(Playlist item) {
		synchronized (item) {
			this.isQueued = true;
			this.playlist = item;
			this.loadSong(item.getFirstSong());
		}
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffering arrives as a total percent and the bar takes only the change, so going from 10
		// to 30 adds 20.
		int buffered = percent - bufferedPosition;
		bufferedPosition = percent;

		seekBar.incrementSecondaryProgressBy(buffered);
	}

	@Override
	public void onClick(View arg0) {
		// playing: true -> false pause
		// playing: false -> true restart
		if (player.isStarted()) {
			playing = false;
			player.pause();
		} else {
			// The progress loop stopped rescheduling while paused, so it has to be restarted here.
			playing = true;
			player.start();
			updateProgress();
		}
	}

	@Override
	public boolean onError(MediaPlayer playerInstance, int what, int extra) {
		// only report errors raised by the media player itself
		if (song != null && playerInstance != null) {
			CacheManager.logError(new Exception(), "throwed by android media player");
		}

		playing = false;

		// With a playlist, the next song loads. Without one, only queued playback reports failure;
		// direct play leaves the bar indeterminate.
		if (playlist != null && playlist.hasNext()) {
			loadSong(playlist.nextSong());
		} else if (isQueued) {
			seekBar.setIndeterminate(false);
			this.callback.onPlaybackFailed();
		}

		// Returning true tells MediaPlayer the error is handled, so the completion listener is not
		// called.
		return true;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		synchronized (this) {
			seekBar.setIndeterminate(false);
			
			playButton.resetToPrimary();
			playButton.toggleImage();

			// Duration in milliseconds, kept for the progress and seek math.
			duration = mp.getDuration();
			// The length is recorded in whole seconds.
			song.updateLength(duration / 1000);
			totalTimeText.setText(formatTime(duration));

			player.start();
			playing = true;
			updateProgress();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser && player.isStarted()) {
			// Maps the percentage back to milliseconds: 40 on a 200000 ms song seeks to 80000.
			// lastProgress is updated so the next tick's change starts from the new spot.
			int position = (progress * duration) / 100;
			lastProgress = progress;

			currentTimeText.setText(formatTime(position));
			player.seekTo(position);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
	}

}
