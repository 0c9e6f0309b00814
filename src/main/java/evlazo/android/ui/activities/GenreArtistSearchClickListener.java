/*
 * Opens SearchActivity without a transition animation when the search control on
 * GenreArtistActivity is clicked. It passes that activity's blacklist along as a string-list
 * extra.
 */
package evlazo.android.ui.activities;

import android.content.Intent;
import android.view.View;

import evlazo.android.utils.ActivityUtils;

class GenreArtistSearchClickListener implements View.OnClickListener {
	final GenreArtistActivity genreArtistActivity;

	GenreArtistSearchClickListener(GenreArtistActivity genreArtistActivity) {
		this.genreArtistActivity = genreArtistActivity;
	}

	@Override
	public void onClick(final View clicked) {
		Intent i = new Intent();
		// SearchActivity reads this extra under the same "blacklist" key to build its search
		// manager.
		i.putStringArrayListExtra("blacklist", genreArtistActivity.blacklist);
		ActivityUtils.startActivityNoAnimation(genreArtistActivity, SearchActivity.class, i);
	}
}
