/*
 * An image view that shows a pressed image while a touch is down and returns to its default image
 * when the touch ends or is cancelled. The default is the first image ever set; the pressed image
 * comes from setPressedStateImageResourceId.
 */
package evlazo.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ResourceChangingOnPressImageView extends ImageView implements View.OnTouchListener {
	private int pressedImageResourceId;
	private int defaultImageResourceId;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A default image must be set before the first press; otherwise the pressed id is
			// stored as the default here.
			setImageResource(pressedImageResourceId);
			break;
		// ACTION_UP and ACTION_CANCEL restore the default image. Every other action leaves the
		// image unchanged.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setImageResource(defaultImageResourceId);
			break;
		default:
			break;
		}
		
		// Returning false leaves the event to the view's other handlers, such as click listeners.
		return false;
	}
	
	public ResourceChangingOnPressImageView(Context context) {
		super(context);
		this.setOnTouchListener(this);
	}

	public ResourceChangingOnPressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
	}

	public ResourceChangingOnPressImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnTouchListener(this);
	}

	@Override
	public void setImageResource(int resId) {
		// The first image ever set becomes the default (unpressed) image
		defaultImageResourceId = (defaultImageResourceId == 0) ? resId : defaultImageResourceId;
		super.setImageResource(resId);
	}
	
	public void setPressedStateImageResourceId(int imageResourceId) {
		pressedImageResourceId = imageResourceId;
	}
}
