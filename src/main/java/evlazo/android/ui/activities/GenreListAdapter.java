/*
 * Binds genres to list rows, and each row shows the capitalized genre name, its artists' names
 * joined by commas, and a cover. Covers load lazily through a CoverImages loader that is handed
 * bitmapCache. GenreImageCallback sets the result if the row still shows that genre. pendingLoads
 * keeps a second load for the same position from starting, and recycleBitmaps frees every cached
 * cover so later getView calls load again.
 */
package evlazo.android.ui.activities;

import android.content.res.AssetManager;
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
import evlazo.android.utils.CoverImages;
import evlazo.core.models.Artist;
import evlazo.core.models.Category;
import evlazo.core.files.StringUtils;

class GenreListAdapter extends ArrayAdapter {

    final GenresActivity activity;
	private LayoutInflater inflater;
	private AssetManager assets;
	private List genres;
	/**
	 * Row positions whose cover load has started; an entry is removed only when getView finds that
	 * row's cached cover recycled.
	 */
	private HashSet pendingLoads;
    /**
     * Maps each genre to its cover Bitmap and is shared with every loader made by
     * CoverImages.createLoader.
     */
    private Hashtable bitmapCache;
	
	public GenreListAdapter(GenresActivity activity, List data, LayoutInflater inflater){
		super(activity, R.layout.genre_item_layout, data);
		this.activity = activity;
		this.assets = activity.getAssets();
		this.genres = data;
		this.inflater = inflater;
		this.pendingLoads = new HashSet();
        this.bitmapCache = new Hashtable();
	}
	
	
	private void loadImage(Category genre, ImageView view){
		CoverImages.createLoader(genre, assets, bitmapCache).startWithCallback(new GenreImageCallback(this, view, genre));
	}

    public void recycleBitmaps(){
        // A copy of the keys, taken under the cache's lock, so loads still putting covers do not
        // break the loop.
        Object[] genres = bitmapCache.keySet().toArray();
        for(Object obj : genres){
            Category genre = (Category)obj;
            ((Bitmap)bitmapCache.get(genre)).recycle();
        }

        System.gc();
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent){
		View vi = convertView;
		Category genre = (Category)genres.get(position);
		
		if(vi==null){
			vi = inflater.inflate(R.layout.genre_item_layout, null);
		}

		ImageView imgView = (ImageView)vi.findViewById(R.id.imgGenre);
		TextView txtView = (TextView)vi.findViewById(R.id.lblGenreName);
		TextView artView = (TextView)vi.findViewById(R.id.lblGenreArtists);
		
		imgView.setTag(genre);
		
		// cnt tracks the index so no separator follows the last name: artists A, B and C give "A,
		// B, C", and a genre with no artists gives an empty label.
		int cnt = 0;
		StringBuilder stBuilder = new StringBuilder();
		for(Artist artist : (List<Artist>)genre.getArtists()){
			stBuilder.append(artist.getName());
			if(cnt!=genre.getArtists().size()-1){
				stBuilder.append(", ");
			}
			cnt++;
		}
		artView.setText(stBuilder.toString());
		txtView.setText(StringUtils.capitalize(genre.getName()));
        Bitmap bm = (Bitmap) this.bitmapCache.get(genre);
        // A recycled cover frees its position, so the else branch can start a new load for it.
        if (bm != null && bm.isRecycled()) {
            pendingLoads.remove(position);
        }
        if (bm != null && !bm.isRecycled()) {
            imgView.setImageBitmap(bm);
        } else {
            imgView.setImageResource(R.drawable.icn_album_default);
            //Start a load only if none is already running for this position
            synchronized (pendingLoads) {
                if (!pendingLoads.contains(position)) {
                    pendingLoads.add(position);
                    loadImage(genre, imgView);
                }
            }
        }
		return vi;
	}

}
