/*
 * Binds artists to list rows and loads their pictures lazily. getView shows a cached bitmap while
 * it is live and a default drawable otherwise. It starts an ArtistImageLoader for a position only
 * when that position is not already in pendingLoads. The loader fills bitmapCache, and
 * ArtistImageCallback sets the image if the row still shows that artist. recycleBitmaps frees
 * every cached bitmap, which makes later getView calls start loads again.
 */
package evlazo.android.ui.activities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import evlazo.android.R;
import evlazo.core.models.Artist;
import evlazo.core.files.StringUtils;

class ArtistListAdapter extends ArrayAdapter {

    final GenreArtistsActivity activity;
	private LayoutInflater inflater;
	/**
	 * Row positions whose load has started; an entry leaves only when getView finds that row's
	 * cached bitmap recycled.
	 */
	private HashSet pendingLoads;
    /**
     * Maps each Artist to its Bitmap; ArtistImageLoader writes to it from its own future and
     * getView reads it.
     */
    Hashtable bitmapCache;
    Resources resources;
	
	public ArtistListAdapter(GenreArtistsActivity activity, List artists, LayoutInflater inflater){
		super(activity, R.layout.artist_item_layout, artists);
		this.activity = activity;
		this.resources = activity.getResources();
		this.inflater = inflater;
		this.pendingLoads = new HashSet();
        this.bitmapCache = new Hashtable();
	}
	
	
	private void loadImage(Artist artist, ImageView view){
		new ArtistImageLoader(this, artist).startWithCallback(new ArtistImageCallback(this, view, artist));
	}

    public void recycleBitmaps(){
        // A copy of the keys, taken under the cache's lock, so loads still putting images do not
        // break the loop.
        Object[] artists = bitmapCache.keySet().toArray();
        for(Object obj : artists){
            Artist artist = (Artist)obj;
            ((Bitmap)bitmapCache.get(artist)).recycle();
        }

        System.gc();
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent){
		View vi = convertView;
		// The artist comes from the activity's artists list, not the adapter's copy, so that
		// list's order decides what each row shows.
		Artist artist = (Artist)activity.artists.get(position);
		
		if(vi==null){
			vi = inflater.inflate(R.layout.artist_item_layout, null);
		}

		ImageView imgView = (ImageView)vi.findViewById(R.id.imgAuthor);
		TextView txtView = (TextView)vi.findViewById(R.id.lblAuthorName);
		imgView.setTag(artist);	
		txtView.setText(StringUtils.capitalize(artist.getName()));
		Bitmap bm = (Bitmap) this.bitmapCache.get(artist);
        // A recycled bitmap clears its position from pendingLoads, so the else branch below can
        // start a new load for it.
        if (bm != null && bm.isRecycled()) {
            pendingLoads.remove(position);
        }
        if (bm != null && !bm.isRecycled()) {
            imgView.setImageBitmap(bm);
        } else {
            imgView.setImageResource(R.drawable.default_author);
            //Start a load only if none is already running for this position
            synchronized (pendingLoads) {
                if (!pendingLoads.contains(position)) {
                    pendingLoads.add(position);
                    loadImage(artist, imgView);
                }
            }
        }
		
		return vi;
	}

}
