/*
 * Advances the search loading bar by one step for each progress result delivered.
 */
package evlazo.android.ui.activities;

import evlazo.android.utils.UiCallback;
import evlazo.core.ProgressItem;

class SearchProgressTask extends UiCallback {

    final SearchActivity activity;
	
	SearchProgressTask(SearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onResult(Object value) {
		updateProgress((ProgressItem) value);
	}

	protected void updateProgress(ProgressItem value) {
		// The ProgressItem itself is ignored and only the count matters; for example, progress 4
		// becomes 5 and the bar is set to 5.
		activity.loadingBar.setProgress(++activity.progress);
	}
}
