/*
 * An image view that flips between a primary and a secondary image on each press or toggle. The
 * primary image is the first one passed to setImageResource, so the normal image must be set
 * before any toggle. The secondary image comes from setSecondaryStateImageResourceId.
 */
package evlazo.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DoubleStateImageView extends ImageView implements View.OnTouchListener {
	private int secondaryImageResourceId;
	private int primaryImageResourceId;
	
	private boolean showingPrimary = true;
	
	public void toggleImage() {
		// Example: with primary A and secondary B, starting on A, one toggle shows B and a second
		// toggle shows A again.
		setImageResource(showingPrimary ? secondaryImageResourceId : primaryImageResourceId);
		showingPrimary = !showingPrimary;
	}
	
	public void resetToPrimary() {
		synchronized (this) {
			setImageResource(primaryImageResourceId);
			// setImageResource keeps the first id it stored, so resetting shows the primary image
			// without changing which id is primary.
			showingPrimary = true;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setImageResource(showingPrimary ? secondaryImageResourceId : primaryImageResourceId);
			showingPrimary = !showingPrimary;
		}
		
		// Returning false lets click listeners still receive the event.
		return false;
	}
	
	public DoubleStateImageView(Context context) {
		super(context);
		this.setOnTouchListener(this);
	}

	public DoubleStateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
	}

	public DoubleStateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnTouchListener(this);
	}

	@Override
	public void setImageResource(int resId) {
		// The first image ever set becomes the primary state image
		primaryImageResourceId = (primaryImageResourceId == 0) ? resId : primaryImageResourceId;
		super.setImageResource(resId);
	}
	
	public void setSecondaryStateImageResourceId(int imageResourceId) {
		secondaryImageResourceId = imageResourceId;
	}
}
