/*
 * Small UI helpers: hiding the soft keyboard for a window, sharing a song as plain text through a
 * chooser, and checking for devices older than Honeycomb.
 */
package evlazo.android.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import evlazo.android.R;
import evlazo.core.models.Song;

public class UiUtils {

	public static void hideSoftKeyboard(Context context, IBinder windowToken) {
		((InputMethodManager) context.getSystemService(
		        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
	}
	public static void shareTrack(Context context, Song track) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_title));
		// The body is three localized parts around the song's toString text, followed by a fixed
		// store address, so the song must be non-null.
		shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_body_part1)
				+ " " + track.toString() + " " + context.getString(R.string.share_body_part2) + " "
			    + context.getString(R.string.share_body_part3) + " "
			    + "https://play.google.com/store/apps/details?id=evlazo.android&feature=nav_result#?t=W251bGwsMSwyLDNd");
		context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_popup_title)));
	}
	
	public static boolean isLegacyDevice() {
		// Honeycomb is API level 11, so level 10 and below count as legacy.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}
	
}
