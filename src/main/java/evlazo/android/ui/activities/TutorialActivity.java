/*
 * Shows a fixed slideshow of nine full-screen images. onCreate shows the first image and schedules
 * TutorialScreen1Task after 1200 ms. Each showScreen method cross-fades to its image and schedules
 * the next task after another 1200 ms, with screen 9 scheduling TutorialFinishTask. Each
 * showScreen method only schedules the following task; moving on to the next screen is left to
 * that task.
 */
package evlazo.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

import evlazo.android.R;
import evlazo.android.utils.ImageUtils;
import evlazo.core.async.BaseFuture;

/**
 * 
 * Displays the tutorial
 * 
 */
public class TutorialActivity extends Activity {

	/**
	 * A single ImageView fills the screen, stretched with FIT_XY. Each screen change replaces its
	 * drawable.
	 */
	ImageView screenView;
	Resources resources;

	/**
	 * Cross-fades from the image currently shown, so the screens are meant to be shown in order.
	 */
	final void showScreen2() {
		ImageUtils.crossFade(resources.getDrawable(R.drawable.screen_2),
				screenView);
		BaseFuture.callAfterDelay(1200, new TutorialScreen2Task(this));
	}

	final void showScreen3() {
		ImageUtils.crossFade(resources.getDrawable(R.drawable.screen_3),
				screenView);
		BaseFuture.callAfterDelay(1200, new TutorialScreen3Task(this));
	}

	final void showScreen4() {
		ImageUtils.crossFade(resources.getDrawable(R.drawable.screen_4),
				screenView);
		BaseFuture.callAfterDelay(1200, new TutorialScreen4Task(this));
	}

	final void showScreen5() {
		ImageUtils.crossFade(resources.getDrawable(R.drawable.screen_5),
				screenView);
		BaseFuture.callAfterDelay(1200, new TutorialScreen5Task(this));
	}

	final void showScreen6() {
		ImageUtils.crossFade(resources.getDrawable(R.drawable.screen_6),
				screenView);
		BaseFuture.callAfterDelay(1200, new TutorialScreen6Task(this));
	}

	final void showScreen7() {
		ImageUtils.crossFade(resources.getDrawable(R.drawable.screen_7),
				screenView);
		BaseFuture.callAfterDelay(1200, new TutorialScreen7Task(this));
	}

	final void showScreen8() {
		ImageUtils.crossFade(resources.getDrawable(R.drawable.screen_8),
				screenView);
		BaseFuture.callAfterDelay(1200, new TutorialScreen8Task(this));
	}

	final void showScreen9() {
		ImageUtils.crossFade(resources.getDrawable(R.drawable.screen_9),
				screenView);
		// Counting onCreate's delay, nine 1200 ms waits pass before the finish task runs, at least
		// 10.8 s in total.
		BaseFuture.callAfterDelay(1200, new TutorialFinishTask(this));
	}

	/**
	 * Any returning result finishes the tutorial, whatever its code. SplashScreen then receives
	 * the tutorial's request code in its own onActivityResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenView = new ImageView(this);
		screenView.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(screenView);
		// Resources are kept in a field for the showScreen methods.
		resources = getResources();
		screenView.setImageDrawable(resources.getDrawable(R.drawable.screen_1));
		BaseFuture.callAfterDelay(1200, new TutorialScreen1Task(this));
	}

}
