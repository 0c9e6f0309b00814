/*
 * Dismisses a progress task's dialog. It is posted to the main handler so the dismissal runs on
 * that handler's thread.
 */
package evlazo.android.utils;

 class DismissDialogRunnable implements Runnable {
	final ProgressTask task;

	
	DismissDialogRunnable(ProgressTask task) {
		this.task = task;
	}

	
	@Override
	public void run() {
		task.progressDialog.dismiss();
	}
}
