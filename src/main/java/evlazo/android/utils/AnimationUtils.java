/*
 * Builds a fresh alpha animation on each call for fading a view in or out; each lasts 600 ms and
 * keeps its final alpha. The four differ only in direction, easing and start offset, which suits
 * chained use: fade-out starts at 600 ms, after a plain fade-in ends. The delayed fade-in runs
 * from 700 to 1300 ms, and the late fade-in starts at 1300 ms.
 */
package evlazo.android.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class AnimationUtils {

	public static Animation fadeIn() {
		Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(600);
        fadeIn.setFillEnabled(true);
        // Fill-after holds the view at full opacity once the animation ends; without it the view
        // would return to its earlier alpha.
        fadeIn.setFillAfter(true);
        return fadeIn;
	}

	public static Animation fadeOut() {
		Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(600);
        fadeOut.setDuration(600);
        fadeOut.setFillEnabled(true);
        fadeOut.setFillAfter(true);
        return fadeOut;
	}

	public static Animation fadeInDelayed() {
		Animation fadeInDelayed = new AlphaAnimation(0, 1);
        fadeInDelayed.setInterpolator(new DecelerateInterpolator());
        fadeInDelayed.setDuration(600);
        fadeInDelayed.setFillEnabled(true);
        fadeInDelayed.setFillAfter(true);
        fadeInDelayed.setStartOffset(700);
		return fadeInDelayed;
	}

	public static Animation fadeInLate() {
		Animation fadeInLate = new AlphaAnimation(0, 1);
        fadeInLate.setInterpolator(new DecelerateInterpolator());
        fadeInLate.setDuration(600);
        fadeInLate.setFillEnabled(true);
        fadeInLate.setFillAfter(true);
        fadeInLate.setStartOffset(1300);
		return fadeInLate;
	}
}
