/*
 * Once its future succeeds, shows the last tutorial dialog with the screen_9 text and a finish
 * button. That button's TutorialFinishListener opens SplashScreen.
 */
package evlazo.android.ui.activities;

import evlazo.android.R;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;

class TutorialFinishTask extends UiFutureCallback {

    final TutorialActivity activity;
	
	TutorialFinishTask(TutorialActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(Object data) {
		// The result is cast to Void and otherwise unused; only completion matters.
		showFinishDialog((Void) data);
	}

	protected void showFinishDialog(Void result) {
		DialogUtils.showOptionsDialog(
				activity.getString(R.string.screen_9), null, 
				activity, false, null, activity.getString(R.string.finish),
				new TutorialFinishListener(this), null, null, null, null);
	}
}
