/*
 * Once its future succeeds, shows the second tutorial dialog with the screen_2 text and an OK
 * button. That button's TutorialScreen2Listener calls showScreen3 on the activity.
 */
package evlazo.android.ui.activities;

import evlazo.android.R;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;

class TutorialScreen2Task extends UiFutureCallback {

    final TutorialActivity activity;
	
	TutorialScreen2Task(TutorialActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(Object data) {
		// The Void result carries nothing; only the completion of the future matters.
		showScreen2Dialog((Void) data);
	}

	protected void showScreen2Dialog(Void result) {
		DialogUtils.showOptionsDialog(
				activity.getString(R.string.screen_2), null, 
				activity, false, null, activity.getString(R.string.ok),
				new TutorialScreen2Listener(this), null, null, null, null);
	}
}
