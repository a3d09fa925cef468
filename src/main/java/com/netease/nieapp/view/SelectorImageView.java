/*
 * Draws a selector drawable over the image that follows the view's state. The overlay is set in
 * the constructor and follows the view's drawable state and touch hotspot. onSizeChanged sizes it
 * to the view, and onDraw paints it after the image so it covers it. verifyDrawable lets the
 * overlay's own invalidations redraw the view.
 */
package com.netease.nieapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.netease.nieapp.R;

/**
 * {@link android.widget.ImageView} with a selector drawable drawn over the image.
 */
public class SelectorImageView extends AppCompatImageView {

    private Drawable selectorDrawable;

    public SelectorImageView(Context context) {
        this(context, null);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing null installs the default resource, so the overlay is non-null after
        // construction, which onDraw and onSizeChanged rely on.
        setSelectorDrawable(null);
    }

    /** Sets the overlay; null falls back to the default selector resource. */
    protected void setSelectorDrawable(Drawable drawable) {
        selectorDrawable = drawable != null ? drawable
                : getContext().getResources().getDrawable(R.drawable.item_light_bg);
        selectorDrawable.setCallback(this);
        // Width and height are usually 0 while constructing; onSizeChanged sets the real bounds
        // once the view is laid out.
        selectorDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (selectorDrawable != null) {
            // Moves the overlay's hotspot to the touch point.
            selectorDrawable.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Called from the super constructor, before the overlay is set.
        if (selectorDrawable == null) {
            return;
        }
        selectorDrawable.setState(getDrawableState());
        // Redraws so the overlay's new state shows at once.
        invalidate();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (selectorDrawable != null) {
            selectorDrawable.jumpToCurrentState();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so it lands on top of the image.
        selectorDrawable.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        selectorDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // The overlay has this view as its callback; without this check its invalidateSelf calls
        // would not redraw the view.
        return who == selectorDrawable || super.verifyDrawable(who);
    }
}
