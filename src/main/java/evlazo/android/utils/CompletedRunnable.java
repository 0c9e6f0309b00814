/*
 * Carries a future's result to the UI thread and passes it to the callback's success handler
 * there.
 */
package evlazo.android.utils;

class CompletedRunnable implements Runnable {
	final UiFutureCallback callback;
	private final Object result;
		
		
	CompletedRunnable(UiFutureCallback callback, Object result) {
		this.callback = callback;
		this.result = result;
	}
	
	@Override
	public void run() {
		callback.onSuccess(result);
	}
}
