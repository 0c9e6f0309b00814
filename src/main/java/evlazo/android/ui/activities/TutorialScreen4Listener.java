/*
 * Button handler for the fourth tutorial dialog, which advances the tutorial by calling the
 * activity's showScreen5.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;

class TutorialScreen4Listener implements DialogInterface.OnClickListener{

    final TutorialScreen4Task owner;
	
	TutorialScreen4Listener(TutorialScreen4Task owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.showScreen5();
	}
}
