/*
 * Opens GenreArtistsActivity for the tapped genre, passing the blacklist and the genre's name as
 * the "blacklist" and "genre" extras. Before that, it asks the runtime to collect garbage.
 */
package evlazo.android.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import evlazo.android.utils.ActivityUtils;
import evlazo.core.models.Category;

class GenresItemClickListener implements AdapterView.OnItemClickListener{

    final GenresActivity activity;
	
	GenresItemClickListener(GenresActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
        // System.gc only requests a collection, which the runtime may ignore.
        System.gc();
		Intent intent = new Intent();
		intent.putStringArrayListExtra("blacklist",activity.blacklist);
		intent.putExtra("genre",((Category)activity.genres.get(position)).getName());
		ActivityUtils.startActivity(activity, GenreArtistsActivity.class, intent);
	}

}
