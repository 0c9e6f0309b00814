/*
 * Delivers a finished artist image load to a list row: onSuccess casts the result to a Bitmap and
 * sets it on the image view, but only while the view's tag still equals the artist the image was
 * loaded for.
 */
package evlazo.android.ui.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import evlazo.android.utils.UiFutureCallback;
import evlazo.core.models.Artist;

class ArtistImageCallback extends UiFutureCallback {

    final ArtistListAdapter adapter;
	private final Artist artist;
    private final ImageView imageView;
    
	ArtistImageCallback(ArtistListAdapter adapter, ImageView imageView, Artist artist){
		this.adapter = adapter;
        this.imageView = imageView;
		this.artist = artist;
	}
	
	protected void onBitmapLoaded(Bitmap bitmap) {
		//Only set the image if the view still shows this artist
        Object tag = imageView.getTag();
        if (tag != null && artist.equals(tag)) {
        	imageView.setImageBitmap(bitmap);
        }
	}

	@Override
	protected void onSuccess(Object data) {
		onBitmapLoaded((Bitmap) data);
	}
}
