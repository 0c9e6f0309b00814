package evlazo.android.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import evlazo.android.R;
import evlazo.core.GenreCatalog;
import evlazo.core.ServiceLocator;
import evlazo.core.files.CacheManager;
import evlazo.core.files.FileUtil;
import standin.StandInServer;

/**
 * Robolectric's part of the host: the stand-in servers behind the HTTP proxy, a media player
 * that accepts the stream URLs they serve, and a way to let the main looper run while background
 * work finishes.
 */
public class Host {

	/**
	 * Starts the stand-in servers on a fresh install: the app keeps its files under paths fixed
	 * when its classes load (the splash's, then the screens' storage), which outlive a single
	 * test here, so they are removed first.
	 */
	public static StandInServer start() throws Exception {
		delete(new File(SplashScreen.firstActivationKey).getParentFile().getParentFile());
		delete(new File(CacheManager.getDataPath()));
		restartProcess();
		if (ServiceLocator.hasProvider()) {
			((SQLiteOpenHelper) ServiceLocator.getService()).close();
		}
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
			return new ShadowMediaPlayer.MediaInfo((int) (dataSize * 1000L / byteRate), 300);
		} catch (Exception e) {
			return null;
		}
	}

	/** Drops what the app keeps in memory for the life of its process. */
	public static void restartProcess() throws Exception {
		Field genres = GenreCatalog.class.getDeclaredField("cachedGenres");
		genres.setAccessible(true);
		genres.set(null, null);
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}

	private static int littleEndian(byte[] b, int at) {
		return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
	}

	/** Starts the launcher activity as the launcher does. */
	public static SplashScreen launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(SplashScreen.class, main).setup().get();
	}

	/** Starts the app with the terms accepted and the tutorial declined. */
	public static SplashScreen startApp() {
		SplashScreen splash = launch();
		if (FileUtil.readBoolean(SplashScreen.firstActivationKey, false)) {
			return splash;
		}
		click(DialogInterface.BUTTON_POSITIVE);
		click(DialogInterface.BUTTON_NEGATIVE);
		return splash;
	}

	/** Waits for the app to start another activity, then starts that one as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		return nextController(from, expected).get();
	}

	public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected)
			throws Exception {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** Opens the search screen as the genre list's search field opens it. */
	public static ActivityController<SearchActivity> openSearch() throws Exception {
		GenresActivity genres = Host.next(Host.startApp(), GenresActivity.class);
		genres.findViewById(R.id.edtSearchUpperPanel).performClick();
		return Host.nextController(genres, SearchActivity.class);
	}

	public static void submit(SearchActivity search, String query) {
		EditText input = (EditText) search.findViewById(R.id.edtSearchUpperPanel);
		input.setText(query);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	public static String text(SearchActivity search, int id) {
		return ((TextView) own(search, id)).getText().toString();
	}

	/** A view of the screen itself, not of its tabs or side menu, which reuse some ids. */
	public static View own(SearchActivity search, int id) {
		ViewGroup root = (ViewGroup) search.songTitleView.getParent();
		for (int i = 0; i < root.getChildCount(); i++) {
			View part = root.getChildAt(i);
			if (part.findViewById(id) != null && part.findViewById(R.id.pagerGenreAuthors) == null) {
				return part.findViewById(id);
			}
		}
		return null;
	}

	/** Runs a search as the user submits it and waits for its outcome. */
	public static void search(SearchActivity search, String query) throws Exception {
		submit(search, query);
		waitForSearch(search);
	}

	/** Waits until every source has answered and the results or the error panel show. */
	public static void waitForSearch(SearchActivity search) throws Exception {
		ProgressBar bar = (ProgressBar) search.findViewById(R.id.pgbLoadingMain);
		Host.waitUntil(() -> bar.getProgress() == bar.getMax() && bar.getVisibility() != View.VISIBLE
				&& (search.findViewById(R.id.pnlErrorContainer).isShown() || own(search, R.id.lblResultsNumber).isShown()));
	}

	/** A finger's tap at a point of the view, as a user makes it. */
	public static void tap(View view, float x) throws Exception {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
		waitUntil(() -> true);
	}

	/** Presses a button of the latest dialog. */
	public static void click(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Runs the main looper, its clock keeping pace with real time, until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
