/*
 * Delivers a finished genre cover load to a list row. onSuccess casts the result to a Bitmap. If
 * the bitmap is still usable, it is set on the image view, but only while the view's tag still
 * equals the genre it was loaded for.
 */
package evlazo.android.ui.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import evlazo.android.utils.DialogUtils;
import evlazo.android.utils.UiFutureCallback;
import evlazo.core.models.Category;

class GenreImageCallback extends UiFutureCallback {

    final GenreListAdapter adapter;
	private final Category genre;
    private final ImageView imageView;
    
	GenreImageCallback(GenreListAdapter adapter, ImageView imageView, Category genre){
		this.adapter = adapter;
        this.imageView = imageView;
		this.genre = genre;
	}
	
	protected void onBitmapLoaded(Bitmap bitmap) {
        // A recycled bitmap is never set on the view; an alert dialog is shown on the adapter's
        // activity instead.
        if (bitmap.isRecycled()) {
            DialogUtils.showAlertDialog("The world is going to explode for this error", null, adapter.activity, null);
        } else {
            //Only set the image if the view still shows this genre
            Object tag = imageView.getTag();
            if (tag != null && genre.equals(tag)) {
                imageView.setImageBitmap(bitmap);
            }
        }
	}

	@Override
	protected void onSuccess(Object data) {
		onBitmapLoaded((Bitmap) data);
	}
}
