/*
 * Loads one artist's picture as a future. compute first blocks until the artist's details are
 * loaded if the image URI is still unknown. It then blocks on a cached image load and stores the
 * result in the adapter's bitmap cache, keyed by the artist, before returning it.
 */
package evlazo.android.ui.activities;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import evlazo.android.utils.ActivityUtils;
import evlazo.android.utils.ImageUtils;
import evlazo.core.models.Artist;
import evlazo.core.async.BaseFuture;

class ArtistImageLoader extends BaseFuture {

    final ArtistListAdapter adapter;
	private final Artist artist;
    
    ArtistImageLoader(ArtistListAdapter adapter, Artist artist){
		this.adapter = adapter;
    	this.artist = artist;
	}
    
    protected Bitmap loadBitmap() throws InterruptedException, ExecutionException{
    	//The image URI is only known once the artist details have been loaded
    	if(artist.getImageUri()==null){
	    	artist.getDetailsTask(ActivityUtils.getLocale(), true).get();
    	}
    	
    	// The cache key comes from the slug, so the slug "abc" gives "artist_abc"; the adapter
    	// supplies the resources.
    	Future imageTask = ImageUtils.createCachedLoader(artist.getImageUri(),
                "artist_" + artist.getSlug(),
                adapter.resources);
    	Bitmap artistImage = (Bitmap)imageTask.get();
        // Hashtable rejects null values, so this step needs a non-null bitmap from the loader.
        adapter.bitmapCache.put(artist,artistImage);
        return artistImage;
    }
    
	@Override
	protected Object compute() throws InterruptedException, ExecutionException {
		return loadBitmap();
	}
}
