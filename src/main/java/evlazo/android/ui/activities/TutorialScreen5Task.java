/*
 * Once its future succeeds, shows the fifth tutorial dialog with the screen_5 text and an OK
 * button. That button's TutorialScreen5Listener calls showScreen6 on the activity.
 */
package evlazo.android.ui.activities;

import evlazo.android.R;
import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;

class TutorialScreen5Task extends UiFutureCallback {

    final TutorialActivity activity;
	
	TutorialScreen5Task(TutorialActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(Object data) {
		// The Void result carries nothing; only the completion of the future matters.
		showScreen5Dialog((Void) data);
	}

	protected void showScreen5Dialog(Void result) {
		DialogUtils.showOptionsDialog(
				activity.getString(R.string.screen_5), null, 
				activity, false, null, activity.getString(R.string.ok),
				new TutorialScreen5Listener(this), null, null, null, null);
	}
}
