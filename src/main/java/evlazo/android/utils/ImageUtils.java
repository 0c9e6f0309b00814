/*
 * Image helpers: decoding a bitmap from an HTTP entity, creating a disk-cached loader task, and
 * cross-fading an ImageView to a new drawable.
 */
package evlazo.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import java.io.IOException;
import java.net.URI;

import evlazo.core.files.HttpFetcher;
import evlazo.core.async.BaseFuture;

public class ImageUtils {
	
	/**
	 * Decodes with RGB_565, which uses two bytes per pixel instead of four for ARGB_8888. The
	 * finally block consumes the entity so its content is drained whether decoding succeeds or
	 * throws.
	 */
	public static Bitmap decodeBitmap(URI uri, Resources r) throws IOException{
		HttpEntity entity = null;
		try{
			entity = HttpFetcher.getEntity( uri , null );
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			return BitmapFactory.decodeStream(entity.getContent(), null, options );
		} finally {
			System.gc();
			if(entity != null){
				EntityUtils.consume(entity);
			}
		}
	}
	
	/**
	 * Note the parameter order: key becomes the cache file name, and CachedBitmapTask takes the
	 * name before the URI.
	 */
	public static BaseFuture createCachedLoader(URI uri, String key, Resources resources) {
		return new CachedBitmapTask(key, uri, resources);
	}
	
	/**
	 * Builds a two-layer transition from the view's current drawable to the new one and starts a
	 * 400 ms cross-fade.
	 */
	public static void crossFade(Drawable to, ImageView iv){
		Drawable[] layers = new Drawable[2];
		layers[0] = iv.getDrawable();
		layers[1] = to;
		TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
		transitionDrawable.setCrossFadeEnabled(true);
		
		iv.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(400);
	}

}
