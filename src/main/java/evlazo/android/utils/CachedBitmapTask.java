/*
 * Loads a bitmap for a URI through an on-disk cache. compute runs loadCached, which decodes the
 * cached file under CacheManager's data path when that file is usable. Otherwise it downloads the
 * image through ImageUtils.decodeBitmap and writes a JPEG copy for the next load.
 */
package evlazo.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

import evlazo.core.files.CacheManager;
import evlazo.core.async.BaseFuture;

class CachedBitmapTask extends BaseFuture {
	
	private final String fileName;
	private final URI uri;
	private final Resources resources;
	
	CachedBitmapTask(String name, URI uri, Resources r){
		this.fileName = name;
		this.uri = uri;
		this.resources = r;
	}
	
	@Override
	protected Object compute() throws IOException {
		return loadCached();
	}
	
	/**
	 * On a cache miss the bitmap returned is the one decoded from the network, while the file
	 * keeps a quality-20 JPEG. Later loads under the same name therefore return the recompressed,
	 * lower-quality image.
	 */
	protected Bitmap loadCached() throws IOException{
		Bitmap bm;
		OutputStream out=null;
		try {
			// The path is the data path and the name given at construction joined by plain
			// concatenation.
			File file = new File(CacheManager.getDataPath() + fileName);
			// files of 1000 bytes or less are treated as missing and downloaded again
			if(!file.exists() || file.length() <= 1000){
				bm = ImageUtils.decodeBitmap(uri, resources);
				out = new FileOutputStream(file);
				bm.compress(Bitmap.CompressFormat.JPEG, 20, out);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				options.inInputShareable = true;
				bm = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			}
		} finally {
			// out is set only on the download branch, so only a written cache file gets closed
			// here, even when compress throws.
			if (out != null) {
			    out.close();
			}
		}
		
		return bm;
	}

}
