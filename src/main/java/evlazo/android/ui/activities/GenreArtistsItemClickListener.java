/*
 * Opens GenreArtistActivity for the tapped artist. It passes the activity's blacklist, the genre
 * name and the artist name as the "blacklist", "genre" and "artist" extras.
 */
package evlazo.android.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import evlazo.android.utils.ActivityUtils;
import evlazo.core.models.Artist;

class GenreArtistsItemClickListener implements AdapterView.OnItemClickListener{

    final GenreArtistsActivity activity;
	
	GenreArtistsItemClickListener(GenreArtistsActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("blacklist",activity.blacklist);
		intent.putExtra("genre",activity.genre.getName());
		// The tapped position is looked up in the activity's own artists list.
		intent.putExtra("artist",((Artist)activity.artists.get(position)).getName());
		ActivityUtils.startActivity(activity, GenreArtistActivity.class, intent);
	}
}
