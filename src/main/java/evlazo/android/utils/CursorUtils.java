package evlazo.android.utils;

import android.database.Cursor;

public class CursorUtils {
	/**
	 * Null-safe, so it can close a cursor that a failed query never assigned.
	 */
	public static void close(Cursor c) {
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}
}
