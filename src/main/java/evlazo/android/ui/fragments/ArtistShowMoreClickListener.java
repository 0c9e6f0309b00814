package evlazo.android.ui.fragments;

import android.view.View;

import evlazo.android.R;

class ArtistShowMoreClickListener implements View.OnClickListener
{
	final ArtistDetailsFragment fragment;
	ArtistShowMoreClickListener(ArtistDetailsFragment artistDetailsFragment) { fragment=artistDetailsFragment; }

	@Override
	public void onClick(View v)
	{
		// A collapsed description expands. Collapsing also scrolls back to the top so the shortened
		// text stays in view.
		if(fragment.collapsed){
			fragment.descriptionLabel.setLayoutParams(fragment.getExpandedLayoutParams());
			fragment.showMoreButton.setText(R.string.show_less);
		} else {
			fragment.descriptionLabel.setLayoutParams(fragment.getCollapsedLayoutParams());
			fragment.showMoreButton.setText(R.string.show_more);
			fragment.scrollView.scrollTo(0, 0);
		}
		fragment.collapsed=!fragment.collapsed;
	}
}
