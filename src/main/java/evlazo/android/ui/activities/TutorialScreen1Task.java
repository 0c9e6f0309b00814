/*
 * Once its future succeeds, shows the first tutorial dialog with the screen_1 text and an OK
 * button. That button's TutorialScreen1Listener calls showScreen2 on the activity.
 */
package evlazo.android.ui.activities;

import evlazo.android.R;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;

class TutorialScreen1Task extends UiFutureCallback {

    final TutorialActivity activity;
	
	TutorialScreen1Task(TutorialActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(Object data) {
		// The Void result carries nothing; only the completion of the future matters.
		showScreen1Dialog((Void) data);
	}

	protected void showScreen1Dialog(Void result) {
		DialogUtils.showOptionsDialog(
				activity.getString(R.string.screen_1), null, 
				activity, false, null, activity.getString(R.string.ok),
				new TutorialScreen1Listener(this), null, null, null, null);
	}
}
