/*
 * When the final tutorial dialog's button is pressed, starts SplashScreen from the tutorial
 * activity for a result under request code 241024.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;

class TutorialFinishListener implements DialogInterface.OnClickListener{

    final TutorialFinishTask owner;
	
	TutorialFinishListener(TutorialFinishTask owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.startActivityForResult(new Intent(owner.activity, SplashScreen.class), 241024);
	}
}
