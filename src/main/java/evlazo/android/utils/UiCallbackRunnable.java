/*
 * Hands one delivered value to a UiCallback's result handler when the posted runnable runs on the
 * handler's thread.
 */
package evlazo.android.utils;

class UiCallbackRunnable implements Runnable {
	final UiCallback callback;
	private final Object result;
		
	
	UiCallbackRunnable(UiCallback callback, Object result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.onResult(result);
	}
}
