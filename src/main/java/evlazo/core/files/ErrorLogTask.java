/*
 * Runnable queued by CacheManager.logError. While holding CacheManager.lock, it builds a JSON
 * object from the info text and the formatted stack trace of the exception.
 */
package evlazo.core.files;

import org.json.JSONObject;

class ErrorLogTask implements Runnable {
	private final String info;
	private final Exception exception;

	ErrorLogTask(String info, Exception ex) {
		this.info = info;
		this.exception = ex;
	}

	@Override
	public void run() {
		try {
			synchronized (CacheManager.lock) {
				JSONObject json = new JSONObject();
				json.put("info", info);
				json.put("ex", StringUtils.stackTraceToString(exception));
			}
		}
		catch (Exception e) {
			// Any failure inside is rethrown unchecked on the executor thread.
			throw new RuntimeException(e);
		}
	}
}
