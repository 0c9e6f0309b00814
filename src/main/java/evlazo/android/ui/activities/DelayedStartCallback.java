/*
 * GenresCheckCallback schedules this callback to end the minimum splash wait. When the delay's
 * future succeeds, it asks the splash screen to exit.
 */
package evlazo.android.ui.activities;

import evlazo.android.utils.UiFutureCallback;

class DelayedStartCallback extends UiFutureCallback {
	final GenresCheckCallback callback;

	DelayedStartCallback(GenresCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onSuccess(Object obj) {
		onDelayElapsed((Void) obj);
	}

	protected void onDelayElapsed(Void result) {
		callback.splash.exitAfterDelay();
	}
}
