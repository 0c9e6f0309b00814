/*
 * Runnable queued by CacheManager.logItems. Under CacheManager.lock, it builds one JSON object per
 * LoadResult holding the info text plus the item key, name and error trace.
 */
package evlazo.core.files;

import java.util.List;

import evlazo.core.BaseSource;
import evlazo.core.LoadResult;

import org.json.JSONObject;

class ListLogTask implements Runnable {
	private final List items;
	private final String info;

	ListLogTask(List items, String info) {
		this.items = items;
		this.info = info;
	}

	@Override
	public void run() {
		try {
			synchronized (CacheManager.lock) {
				for (Object o : items) {
					LoadResult item = (LoadResult)o;
					JSONObject json = new JSONObject();
					json.put("info", info);
					// Each item must hold a BaseSource, or the cast fails and the run ends in
					// RuntimeException.
					json.put("ex", ((BaseSource) item.getItem()).getKey() + "[" + item.getItem().getName() + "] | " + StringUtils.stackTraceToString(item.getError()));
				}
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
