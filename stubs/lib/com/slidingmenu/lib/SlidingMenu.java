// Stand-in for the SlidingMenu side-menu library (com.slidingmenu.lib, not served by any registry): a small working left-side menu without drag gestures.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the activity content ("above") and a menu container ("behind").
 * Hidden: behind is GONE and above fills the view. Showing: behind is visible
 * on the left, parent width minus the behind offset wide, and above is moved
 * right so only the offset's width of it stays on screen.
 */
public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private boolean showing;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(View.GONE);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the views of android.R.id.content into this menu's content part and
     * puts this menu there instead. Both slide styles are treated alike.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View v = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(v);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Inflates the layout into the menu part (replacing any earlier menu). */
    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void toggle() {
        toggle(true);
    }

    /** Flips the menu at once; there is no slide animation. */
    public void toggle(boolean animate) {
        showing = !showing;
        behind.setVisibility(showing ? View.VISIBLE : View.GONE);
        requestLayout();
        invalidate();
    }

    /** There are no drag gestures, so the touch mode is not used. */
    public void setTouchModeAbove(int mode) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    @SuppressWarnings("deprecation")
    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    /** With no sliding there is nothing to fade. */
    public void setFadeDegree(float degree) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        int menuWidth = Math.max(0, w - behindOffset);
        behind.layout(0, 0, menuWidth, h);
        int x = showing ? menuWidth : 0;
        above.layout(x, 0, x + w, h);
    }

    /** Draws the shadow on the left edge of the content while the menu shows. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showing && shadow != null && shadowWidth > 0) {
            int x = above.getLeft();
            shadow.setBounds(x - shadowWidth, 0, x, getHeight());
            shadow.draw(canvas);
        }
    }
}
