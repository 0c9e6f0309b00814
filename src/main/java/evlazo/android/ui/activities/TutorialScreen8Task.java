/*
 * Once its future succeeds, shows the eighth tutorial dialog with the screen_8 text and an OK
 * button. That button's TutorialScreen8Listener calls showScreen9 on the activity.
 */
package evlazo.android.ui.activities;

import evlazo.android.R;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;

class TutorialScreen8Task extends UiFutureCallback {

    final TutorialActivity activity;
	
	TutorialScreen8Task(TutorialActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(Object data) {
		// The Void result carries nothing; only the completion of the future matters.
		showScreen8Dialog((Void) data);
	}

	protected void showScreen8Dialog(Void result) {
		DialogUtils.showOptionsDialog(
				activity.getString(R.string.screen_8), null, 
				activity, false, null, activity.getString(R.string.ok),
				new TutorialScreen8Listener(this), null, null, null, null);
	}
}
