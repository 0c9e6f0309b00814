/*
 * Button handler for the third tutorial dialog, which advances the tutorial by calling the
 * activity's showScreen4.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;

class TutorialScreen3Listener implements DialogInterface.OnClickListener{

    final TutorialScreen3Task owner;
	
	TutorialScreen3Listener(TutorialScreen3Task owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.showScreen4();
	}
}
