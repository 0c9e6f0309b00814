/*
 * Sends a tapped top-track row to the fragment's host, together with the artist image future if
 * one exists. The row's tag holds its Track, set by refreshViews. Without a host, nothing happens.
 */
package evlazo.android.ui.fragments;

import android.view.View;

import evlazo.core.async.BaseFuture;
import evlazo.core.models.Track;

class ArtistTrackClickListener implements View.OnClickListener
{
	final ArtistDetailsFragment fragment;
	ArtistTrackClickListener(ArtistDetailsFragment artistDetailsFragment) { fragment=artistDetailsFragment; }

	@Override
	public void onClick(View v)
	{
		if(fragment.host!=null)
		{
			Track track=(Track)v.getTag();
			fragment.host.onTrackLoaded(track, (fragment.cachedImage!=null?
					(BaseFuture)fragment.cachedImage.second:null));
		}
	}
}
