/*
 * Carries a future's exception to the UI thread and passes it to the callback's failure handler
 * there.
 */
package evlazo.android.utils;

class FailedRunnable implements Runnable {
	final UiFutureCallback callback;
	private final Exception error;
		
		
	FailedRunnable(UiFutureCallback callback, Exception error) {
		this.callback = callback;
		this.error = error;
	}
	
	@Override
	public void run() {
		callback.onFailure(error);
	}
}
