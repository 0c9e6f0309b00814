/*
 * Once its future succeeds, shows the fourth tutorial dialog with the screen_4 text and an OK
 * button. That button's TutorialScreen4Listener calls showScreen5 on the activity.
 */
package evlazo.android.ui.activities;

import evlazo.android.R;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;

class TutorialScreen4Task extends UiFutureCallback {

    final TutorialActivity activity;
	
	TutorialScreen4Task(TutorialActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(Object data) {
		// The Void result carries nothing; only the completion of the future matters.
		showScreen4Dialog((Void) data);
	}

	protected void showScreen4Dialog(Void result) {
		DialogUtils.showOptionsDialog(
				activity.getString(R.string.screen_4), null, 
				activity, false, null, activity.getString(R.string.ok),
				new TutorialScreen4Listener(this), null, null, null, null);
	}
}
