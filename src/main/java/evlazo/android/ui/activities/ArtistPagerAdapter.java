/*
 * Pages through a genre's artists with one ArtistDetailsFragment per artist, all created up front.
 * When a page is selected, its fragment is told to show that artist. The fragment three pages
 * behind the direction of travel is then asked to recycle its image. setFirst fills the first page
 * while the adapter is built.
 */
package evlazo.android.ui.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import evlazo.android.ui.fragments.ArtistDetailsFragment;
import evlazo.core.models.Artist;

class ArtistPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{

    final GenreArtistActivity activity;
	private List artists;
	private List fragments;
	int currentPosition;
	
	public ArtistPagerAdapter(GenreArtistActivity activity,
								FragmentManager fm,
								boolean setFirst) {
		super(fm);
		this.activity = activity;
		artists = activity.genre.getArtists();
		currentPosition = 0;
		// One fragment per artist, so fragment index i pairs with artist index i.
		fragments = new ArrayList(artists.size());
		for(int i=0; i<artists.size(); i++){
			fragments.add(new ArtistDetailsFragment());
		}
		
		if(setFirst){
			ArtistDetailsFragment fragment = (ArtistDetailsFragment)fragments.get(0%fragments.size());
			fragment.showArtist((Artist)artists.get(0), activity.fragmentListener);
		}
	}

	public void setCurrentPosition(int position){
		currentPosition = position;
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public Fragment getItem(int position) {
		return (Fragment)fragments.get(position%fragments.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
		synchronized(this){
			//toRecycle holds the index of the page three steps behind the direction of travel:
			//its image is no longer visible, so it can be recycled
			int deltaPosition = currentPosition-position;
			int toRecycle = -1;
			ArtistDetailsFragment fragment = (ArtistDetailsFragment)fragments.get(position%fragments.size());
			
			fragment.showArtist((Artist)artists.get(position), activity.fragmentListener);
			if(deltaPosition<0){
				toRecycle = position-3;
			}else if(deltaPosition>0){
				toRecycle = position+3;
			}
			
			currentPosition = position;
			// Targets outside 0 to size-1 are skipped; for example, moving forward to position 1
			// gives -2.
			if(toRecycle>=0 && toRecycle<fragments.size()){
				((ArtistDetailsFragment)fragments.get(toRecycle%fragments.size())).recycleImage();
			}
		}
	}
}
