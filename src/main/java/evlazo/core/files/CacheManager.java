/*
 * Builds the data, cache and genres directory paths under an optional base path, and creates each
 * directory whenever its path is asked for. Error and result-list logging is handed to background
 * tasks on the executor from BaseFuture. Both log tasks lock the shared static lock while they
 * run.
 */
package evlazo.core.files;

import java.util.List;

import evlazo.core.LoadResult;
import evlazo.core.async.BaseFuture;

public class CacheManager {
	private static String basePath;
	static final Object lock = new Object();

	public static void setBasePath(String newBasePath) {
		basePath = newBasePath;
	}

	/**
	 * Creates the directory on every call. With no base path set, the result is
	 * "/evlazo/data/".
	 */
	public static String getDataPath() {
		String result = basePath == null ? "" : basePath;
		result += "/evlazo/data/";
		FileUtil.createDirectory(result);
		return result;
	}

	public static String getCachePath() {
		String result = getDataPath()+"cache/";
		FileUtil.createDirectory(result);
		return result;
	}

	public static String getGenresPath() {
		// Each getter builds on the one above it, so one getGenresPath call creates the data,
		// cache and genres directories in that order.
		String result = getCachePath()+"genres/";
		FileUtil.createDirectory(result);
		return result;
	}

	public static void logError(Exception ex, String info) {
		// The trace is printed at once on the calling thread, and the queued task runs later on
		// the executor.
		ex.printStackTrace();

		Runnable logTask = new ErrorLogTask(info, ex);
		BaseFuture.getExecutor().execute(logTask);
	}

	public static void logItems(List<LoadResult> items, String info) {
		Runnable logTask = new ListLogTask(items, info);
		BaseFuture.getExecutor().execute(logTask);
	}
}
