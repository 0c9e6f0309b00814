/*
 * Once its future succeeds, shows the third tutorial dialog with the screen_3 text and an OK
 * button. That button's TutorialScreen3Listener calls showScreen4 on the activity.
 */
package evlazo.android.ui.activities;

import evlazo.android.R;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;

class TutorialScreen3Task extends UiFutureCallback {

    final TutorialActivity activity;
	
	TutorialScreen3Task(TutorialActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(Object data) {
		// The Void result carries nothing; only the completion of the future matters.
		showScreen3Dialog((Void) data);
	}

	protected void showScreen3Dialog(Void result) {
		DialogUtils.showOptionsDialog(
				activity.getString(R.string.screen_3), null, 
				activity, false, null, activity.getString(R.string.ok),
				new TutorialScreen3Listener(this), null, null, null, null);
	}
}
