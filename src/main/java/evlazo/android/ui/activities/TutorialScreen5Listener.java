/*
 * Button handler for the fifth tutorial dialog, which advances the tutorial by calling the
 * activity's showScreen6.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;

class TutorialScreen5Listener implements DialogInterface.OnClickListener{

    final TutorialScreen5Task owner;
	
	TutorialScreen5Listener(TutorialScreen5Task owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.showScreen6();
	}
}
