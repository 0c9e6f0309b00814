/*
 * Button handler for the seventh tutorial dialog, which advances the tutorial by calling the
 * activity's showScreen8.
 */
package evlazo.android.ui.activities;

import android.content.DialogInterface;

class TutorialScreen7Listener implements DialogInterface.OnClickListener{

    final TutorialScreen7Task owner;
	
	TutorialScreen7Listener(TutorialScreen7Task owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.showScreen8();
	}
}
