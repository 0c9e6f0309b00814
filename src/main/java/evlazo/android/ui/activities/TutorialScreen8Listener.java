/*
 * Button handler for the eighth tutorial dialog, which advances the tutorial by calling the
 * activity's showScreen9.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;

class TutorialScreen8Listener implements DialogInterface.OnClickListener{

    final TutorialScreen8Task owner;
	
	TutorialScreen8Listener(TutorialScreen8Task owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.showScreen9();
	}
}
