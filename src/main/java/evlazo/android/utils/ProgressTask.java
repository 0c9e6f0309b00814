/*
 * A future that shows a cancelable progress dialog while it runs and dismisses the dialog when a
 * result or a failure is set. Cancelling the dialog cancels the task through DialogCancelListener.
 * Every dismissal is posted to one handler shared by all instances, created on the thread of the
 * first construction.
 */
package evlazo.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import evlazo.core.async.BaseFuture;

public abstract class ProgressTask extends BaseFuture {
	
	private static Handler mainHandler;
	
	AlertDialog progressDialog;
	
	
	
	public ProgressTask(String title, String text, Context context, Integer iconId) {
		if (mainHandler == null) {
			mainHandler = new Handler();
		}
		
		progressDialog = DialogUtils.createProgressDialog(text, title, context, true, iconId);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setOnCancelListener(new DialogCancelListener(this));
	}
	
	private void dismissDialog() {
		mainHandler.post(new DismissDialogRunnable(this));
	}

	@Override
	protected synchronized boolean setFailure(final Exception error) {
		dismissDialog();
		
		return super.setFailure(error);
	}



	@Override
	protected synchronized boolean setResult(Object result) {
		dismissDialog();
		
		return super.setResult(result);
	}



	@Override
	public void start() {
		// The dialog is shown before the work starts, so a dismissal posted by a quick result runs
		// after the dialog has appeared.
		progressDialog.show();
		super.start();
	}

}
