package evlazo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import evlazo.android.ui.activities.SplashScreen;
import standin.StandInServer;

/**
 * Robolectric's part of the host: the stand-in servers behind the HTTP proxy, a media player
 * that accepts the stream URLs they serve, and a way to let the main looper run while background
 * work finishes.
 */
public class Host {

	public static StandInServer start() throws Exception {
		StandInServer server = StandInServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
		return server;
	}

	/**
	 * Fetches the stream: a served WAV gives its length as the duration, anything else cannot
	 * be played.
	 */
	static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
		try {
			Field f = DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			HttpURLConnection c = (HttpURLConnection) new URL((String) f.get(source)).openConnection();
			if (c.getResponseCode() != 200) {
				return null;
			}
			byte[] header = new byte[44];
			try (InputStream in = c.getInputStream()) {
				new DataInputStream(in).readFully(header);
			}
			int byteRate = littleEndian(header, 28), dataSize = littleEndian(header, 40);
			return new ShadowMediaPlayer.MediaInfo((int) (dataSize * 1000L / byteRate), 10);
		} catch (Exception e) {
			return null;
		}
	}

	private static int littleEndian(byte[] b, int at) {
		return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
	}

	/** Starts the launcher activity as the launcher does. */
	public static SplashScreen launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(SplashScreen.class, main).setup().get();
	}

	/** Presses a button of the latest dialog. */
	public static void click(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Runs the main looper until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The texts of the visible text views under the view. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The texts of every dialog still showing, latest last. */
	public static List<String> dialogTexts() {
		List<String> out = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				collect(d.getWindow().getDecorView(), out);
			}
		}
		return out;
	}
}
