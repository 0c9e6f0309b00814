/*
 * Button handler for the sixth tutorial dialog, which advances the tutorial by calling the
 * activity's showScreen7.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;

class TutorialScreen6Listener implements DialogInterface.OnClickListener{

    final TutorialScreen6Task owner;
	
	TutorialScreen6Listener(TutorialScreen6Task owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.showScreen7();
	}
}
