package evlazo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import evlazo.android.ui.activities.Host;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, on the stand-in servers, and prints what its window and
 * any open dialog show. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.start();
		Context ctx = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(ctx.getPackageName());
		ResolveInfo launcher = ctx.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(ctx, launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		System.out.println("== started " + launcher.activityInfo.name);
		for (String text : Host.texts(activity.getWindow().getDecorView())) {
			System.out.println("  window: " + text);
		}
		for (String text : Host.dialogTexts()) {
			System.out.println("  dialog: " + text);
		}
	}
}
