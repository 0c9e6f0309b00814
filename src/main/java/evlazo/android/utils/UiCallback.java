package evlazo.android.utils;

import android.os.Handler;

import evlazo.core.async.Listener;

/**
 * Delivers values to {@link #onResult(Object)} on the thread that created the first instance.
 */
public abstract class UiCallback implements Listener {
	
	/**
	 * Static, so every subclass posts to the first creator's thread, which must have a Looper.
	 */
	private static Handler mainHandler;

	public UiCallback() {
		if (mainHandler == null) {
			mainHandler = new Handler();
		}
	}
	
	protected abstract void onResult(Object result);

	@Override
	public void onValue(Object value) {
		// Each value is queued separately, so onResult runs later and never inside onValue.
		mainHandler.post(new UiCallbackRunnable(this, value));
	}
}
