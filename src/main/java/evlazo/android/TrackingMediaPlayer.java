package evlazo.android;

/**
 * MediaPlayer that records whether it was started or paused, so start, pause and stop are forwarded
 * only in the matching state, and isStarted can be read from any thread. Completion counts as a
 * pause.
 */
public class TrackingMediaPlayer extends android.media.MediaPlayer {

	private volatile boolean playing = false;
	private volatile boolean paused = false;

	public boolean isStarted() {
		return playing;
	}

	public float getPositionSafely() {
		float elapsedPosition = 0;

		try{
			elapsedPosition = getCurrentPosition();
		}catch(Exception ex){
			// position unavailable in the current state, report 0
		}

		return elapsedPosition;
	}

	@Override
	public void pause() {
		if (playing) {
			super.pause();
			paused = true;
		}

		playing = false;
	}

	@Override
	public void release() {
		playing = paused = false;
		super.release();
	}

	@Override
	public void reset() {
		playing = paused = false;
		super.reset();
	}

	@Override
	public void setOnCompletionListener(final OnCompletionListener listener) {
		super.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				playing = false;
				paused = true;
				listener.onCompletion(mp);
			}
		});
	}

	@Override
	public void start() {
		// A repeated start is not forwarded, which keeps the flag and the player in step.
		if (!playing) {
			super.start();
		}

		playing = true;
	}

	@Override
	public void stop() {
		if (playing || paused) {
			super.stop();
		}

		playing = paused = false;
	}
}
