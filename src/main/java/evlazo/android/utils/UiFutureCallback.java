/*
 * Wraps each completion, failure or cancellation in a runnable and posts it, so subclasses handle
 * the outcome on the handler's thread. Only onSuccess must be overridden.
 */
package evlazo.android.utils;

import android.os.Handler;

import ch.boye.httpclientandroidlib.concurrent.FutureCallback;

/**
 * Forwards future callbacks to the thread that created the first instance.
 */
public abstract class UiFutureCallback implements FutureCallback {
	
	private static Handler mainHandler;

	/**
	 * The handler is created once and binds to the looper of the thread that builds the first
	 * instance, so that first construction must happen on the UI thread.
	 */
	public UiFutureCallback() {
		if (mainHandler == null) {
			mainHandler = new Handler();
		}
	}
	
	protected void onCancelled() { }

	protected void onFailure(Exception exception) { }

	protected abstract void onSuccess(Object result);

	@Override
	public void cancelled() {
		mainHandler.post(new CancelRunnable(this));
	}

	@Override
	public void completed(Object result) {
		mainHandler.post(new CompletedRunnable(this, result));
	}

	@Override
	public void failed(Exception ex) {
		mainHandler.post(new FailedRunnable(this, ex));
	}
}
