/*
 * Button handler for the second tutorial dialog, which advances the tutorial by calling the
 * activity's showScreen3.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;

class TutorialScreen2Listener implements DialogInterface.OnClickListener{

    final TutorialScreen2Task owner;
	
	TutorialScreen2Listener(TutorialScreen2Task owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.showScreen3();
	}
}
