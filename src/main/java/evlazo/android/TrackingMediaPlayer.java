package evlazo.android;

/**
 * MediaPlayer that records whether it was started, so start, pause and stop are forwarded only in
 * the matching state, and isStarted can be read from any thread.
 */
public class TrackingMediaPlayer extends android.media.MediaPlayer {

	private volatile boolean playing = false;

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
		}

		playing = false;
	}

	@Override
	public void release() {
		playing = false;
		super.release();
	}

	@Override
	public void reset() {
		playing = false;
		super.reset();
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
		if (playing) {
			super.stop();
		}

		playing = false;
	}
}
