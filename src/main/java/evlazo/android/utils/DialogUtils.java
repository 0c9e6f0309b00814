/*
 * Builds and shows framework dialogs from plain arguments: a progress dialog returned unshown, a
 * non-cancelable alert with one button, and an options dialog with up to three buttons.
 */
package evlazo.android.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

	/**
	 * The dialog is returned unshown, so the caller decides when to show it. The cancelable flag
	 * also controls cancellation by an outside touch.
	 */
	public static ProgressDialog createProgressDialog(String text, String title, Context context, boolean cancelable, Integer iconId) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(text);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(cancelable);
		return progressDialog;
	}
	public static void showAlertDialog(String text, String title, Context context, Integer iconId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text);
		builder.setTitle(title);
		builder.setCancelable(false);
		// The Ok button cancels the dialog. Back press is disabled, so this button is the only way
		// to close it.
		builder.setPositiveButton("Ok", new CancelDialogListener());
		if (iconId != null) {
			builder.setIcon(iconId.intValue());
		} else {
			// Without an icon id, the platform alert icon is used.
			builder.setIcon(android.R.drawable.ic_dialog_alert);
		}
		builder.create().show();
	}
	
	public static void showOptionsDialog(String text, String title, Context context, boolean cancelable, 
			Integer iconId, String positiveButtonText, DialogInterface.OnClickListener positiveButtonListener,
			String neutralButtonText, DialogInterface.OnClickListener neutralButtonListener,
			String negativeButtonText, DialogInterface.OnClickListener negativeButtonListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text);
		builder.setTitle(title);
		builder.setCancelable(cancelable);
		if (iconId != null) {
			builder.setIcon(iconId.intValue());
		}
		// A null label skips the button even when a listener is given. A label with a null
		// listener gives a button that only closes the dialog.
		if (positiveButtonText != null) {
			builder.setPositiveButton(positiveButtonText, positiveButtonListener);
		}
		if (neutralButtonText != null) {
			builder.setNeutralButton(neutralButtonText, neutralButtonListener);
		}
		if (negativeButtonText != null) {
			builder.setNegativeButton(negativeButtonText, negativeButtonListener);
		}
		builder.create().show();
	}
}
