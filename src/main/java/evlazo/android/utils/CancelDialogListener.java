/*
 * Cancels the dialog on a button click, which also fires any cancel listener set on that dialog.
 */
package evlazo.android.utils;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
