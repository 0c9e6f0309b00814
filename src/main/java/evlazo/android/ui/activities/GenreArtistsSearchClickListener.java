/*
 * Opens SearchActivity without a transition animation when clicked, handing over the activity's
 * blacklist as the "blacklist" string-list extra.
 */
package evlazo.android.ui.activities;

import android.content.Intent;
import android.view.View;

import evlazo.android.utils.ActivityUtils;

class GenreArtistsSearchClickListener implements View.OnClickListener{

    final GenreArtistsActivity activity;
	
	GenreArtistsSearchClickListener(GenreArtistsActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("blacklist", activity.blacklist);
		ActivityUtils.startActivityNoAnimation(activity, SearchActivity.class, intent);
	}
}
