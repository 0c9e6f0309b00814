/*
 * Once its future succeeds, shows the sixth tutorial dialog with the screen_6 text and an OK
 * button. That button's TutorialScreen6Listener calls showScreen7 on the activity.
 */
package evlazo.android.ui.activities;

import evlazo.android.R;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;

class TutorialScreen6Task extends UiFutureCallback {

    final TutorialActivity activity;
	
	TutorialScreen6Task(TutorialActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(Object data) {
		// The Void result carries nothing; only the completion of the future matters.
		showScreen6Dialog((Void) data);
	}

	protected void showScreen6Dialog(Void result) {
		DialogUtils.showOptionsDialog(
				activity.getString(R.string.screen_6), null, 
				activity, false, null, activity.getString(R.string.ok),
				new TutorialScreen6Listener(this), null, null, null, null);
	}
}
