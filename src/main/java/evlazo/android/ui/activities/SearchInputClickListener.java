package evlazo.android.ui.activities;

import android.annotation.SuppressLint;
import android.view.View;

import evlazo.android.utils.UiUtils;
import evlazo.core.async.BaseFuture;

/**
 * Offers the result of spellSuggestTask as a suggestion. This happens only on non-legacy devices, and
 * only once the task has finished with a non-null result.
 */
class SearchInputClickListener implements View.OnClickListener{

    final SearchActivity activity;
	
	SearchInputClickListener(SearchActivity activity){
		this.activity = activity;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		//Offers the suggested query only when it differs from the current input
		if(!UiUtils.isLegacyDevice() && 
			BaseFuture.isDoneNonNull(activity.spellSuggestTask)){
			String suggestQuery = (String)activity.spellSuggestTask.getResultIfDone();
			// The comparison ignores case, so "Abba" against an input of "abba" offers nothing.
			// toLowerCase uses the default locale.
			if(suggestQuery!=null && 
					!suggestQuery.toLowerCase().equals(activity.searchInput.getText().toString().toLowerCase())){
				activity.showSuggestion(suggestQuery);
			}
		}
	}

}
