/*
 * Calls the callback's cancel hook once it is posted to the callback's handler.
 */
package evlazo.android.utils;

class CancelRunnable implements Runnable {
	final UiFutureCallback callback;

	
	CancelRunnable(UiFutureCallback callback) {
		this.callback = callback;
	}

	
	@Override
	public void run() {
		callback.onCancelled();
	}
}
