/*
 * Loads a cover bitmap for one category and stores it in a shared map. Categories without image
 * URIs read a bundled asset chosen by CoverImages, and the others fetch one randomly chosen URI
 * over HTTP. Both streams go through the same decode and are closed in finally.
 */
package evlazo.android.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import evlazo.core.files.FetchMode;
import evlazo.core.files.HttpFetcher;
import evlazo.core.models.Category;
import evlazo.core.async.BaseFuture;

class CoverLoader extends BaseFuture {
	
	private final Category genre;
	private final AssetManager assets;
	private final Map cache;
	
	CoverLoader(Category g, AssetManager assets, Map cache){
		this.genre = g;
		this.assets = assets;
		this.cache = cache;
	}
	
	@Override
	protected Object compute() throws IOException, URISyntaxException {
		return loadBitmap();
	}
	
	protected Bitmap loadBitmap() throws IOException, URISyntaxException{
		Bitmap img;
		InputStream stream = null;
		try{
			// Without images the cover comes from bundled assets. Otherwise one image URI is chosen
			// at random.
			if(!genre.hasImages()){
				stream = assets.open(CoverImages.genreImageFor(genre));
			} else {
				List<String> uris = genre.getImages();
				// nextInt(size) gives an index from 0 to size-1, for example 0, 1 or 2 for three
				// URIs.
				String uri = uris.get(CoverImages.random.nextInt(uris.size()));
				stream = HttpFetcher.getStream(new URI(uri), null, FetchMode.IMAGE);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			img = BitmapFactory.decodeStream(stream, null, options );
			// The cache is keyed by the Category object itself, so later lookups depend on
			// Category's equals and hashCode. The entry is written before the stream is closed.
			cache.put(genre, img);
		} finally {
			if(stream != null) stream.close();
		}
		return img;
	}

}
