/*
 * Button handler for the first tutorial dialog, which moves the tutorial on by calling the
 * activity's showScreen2.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;

class TutorialScreen1Listener implements DialogInterface.OnClickListener{

    final TutorialScreen1Task owner;
	
	TutorialScreen1Listener(TutorialScreen1Task owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.showScreen2();
	}
}
