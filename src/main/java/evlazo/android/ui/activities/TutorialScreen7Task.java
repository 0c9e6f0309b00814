/*
 * Once its future succeeds, shows the seventh tutorial dialog with the screen_7 text and an OK
 * button. That button's TutorialScreen7Listener calls showScreen8 on the activity.
 */
package evlazo.android.ui.activities;

import evlazo.android.R;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;

class TutorialScreen7Task extends UiFutureCallback {

    final TutorialActivity activity;
	
	TutorialScreen7Task(TutorialActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(Object data) {
		// The Void result carries nothing; only the completion of the future matters.
		showScreen7Dialog((Void) data);
	}

	protected void showScreen7Dialog(Void result) {
		DialogUtils.showOptionsDialog(
				activity.getString(R.string.screen_7), null, 
				activity, false, null, activity.getString(R.string.ok),
				new TutorialScreen7Listener(this), null, null, null, null);
	}
}
