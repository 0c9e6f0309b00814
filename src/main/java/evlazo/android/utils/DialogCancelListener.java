/*
 * Cancels the owning progress task when its progress dialog is cancelled by a back press or an
 * outside touch.
 */
package evlazo.android.utils;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final ProgressTask task;

	
	DialogCancelListener(ProgressTask task) {
		this.task = task;
	}

	
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
	}
}
