/*
 * Steps the activity's playlist back one item when clicked; nothing happens when there is no
 * playlist or it has no previous item.
 */
package evlazo.android.ui.activities;

import android.view.View;

class SearchPreviousClickListener implements View.OnClickListener{

    final SearchActivity activity;
	
	SearchPreviousClickListener(SearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(activity.playlist!=null && activity.playlist.hasPrevious()){
			activity.playlist.previous();
		}
	}

}
