/*
 * Static helpers around a stored application context, an ad controller and activity launches.
 * setContext must run before getString or getLocale, and initAds must run before loadAd, because
 * each reads a static field set only there. The launch helpers copy the extras of the given intent
 * into a new explicit intent; the fade variants then apply the platform fade transition.
 */
package evlazo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pad.android.iappad.AdController;

import java.util.Locale;

public class ActivityUtils {

    private static Context appContext;
    private static AdController adController;

    public static String getString(int resourceId) {
        // Throws NullPointerException if setContext has not been called yet.
        return appContext.getString(resourceId);
    }

    public static Locale getLocale() {
        // Returns the locale of the stored context's current configuration.
        return appContext.getResources().getConfiguration().locale;
    }

    public static void startActivity(Activity callerActivity, Class activityToStart, Intent args) {
        // Passing code 0 makes the shared helper use plain startActivity.
        startActivityWithFade(callerActivity, activityToStart, args, 0);
    }

    public static void startActivityForResult(Activity callerActivity, Class activityToStart, Intent args, int requestCode) {
        startActivityWithFade(callerActivity, activityToStart, args, requestCode);
    }

    public static void setContext(Context pContext) {
        appContext = pContext;
    }
    
    public static void initAds(Context context, Activity main) {
      adController = new AdController(main, "YOUR_AD_SITE_ID");
      adController.setAsynchTask(true);
    }
    
    public static void loadAd() {
      adController.loadAd();
    }

    public static void startActivityNoAnimation(Activity callerActivity, Class activityToStart, Intent args) {
        Intent intentToStartActivity = new Intent(callerActivity, activityToStart);
        if (args != null) {
            intentToStartActivity.putExtras(args);
        }
        // These flags replace any flags on the new intent. Flags on args are not carried over,
        // because only its extras are copied.
        intentToStartActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        callerActivity.startActivity(intentToStartActivity);
    }

    private static void startActivityWithFade(Activity callerActivity, Class activityToStart, Intent args, int code) {
        Intent intentToStartActivity = new Intent(callerActivity, activityToStart);
        if (args != null) {
            intentToStartActivity.putExtras(args);
        }
        
        // Only a positive code starts for a result. A zero or negative request code behaves like
        // startActivity, and no result comes back.
        if (code > 0) {
            callerActivity.startActivityForResult(intentToStartActivity, code);
        } else {
            callerActivity.startActivity(intentToStartActivity);
        }
        // The transition is overridden right after the start call so that it applies to this
        // launch.
        callerActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
