package com.netease.nieapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.netease.nieapp.R;

/**
 * {@link android.widget.ImageView} with a selector drawable drawn over the image that keeps a
 * fixed aspect ratio (width : height).
 */
public class RatioSelectorImageView extends AppCompatImageView {

    private float aspectRatio = 1.0f;
    private Drawable selectorDrawable;

    public RatioSelectorImageView(Context context) {
        this(context, null);
    }

    public RatioSelectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioSelectorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RatioSelectorImageView, 0, 0);
        try {
            selectorDrawable = a.getDrawable(0);
            aspectRatio = a.getFloat(1, aspectRatio);
        } finally {
            a.recycle();
        }
        // Falls back to a default selector resource when the layout sets none.
        if (selectorDrawable == null) {
            selectorDrawable =
                    context.getResources().getDrawable(R.drawable.item_light_bg);
        }
        if (selectorDrawable != null) {
            // Together with verifyDrawable, this lets the selector's own invalidations and state
            // animations redraw this view.
            selectorDrawable.setCallback(this);
        }
    }

    @TargetApi(21)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        // Keeps the selector's touch hotspot in line with the view's, for ripple-style selectors.
        super.drawableHotspotChanged(x, y);
        if (selectorDrawable != null) {
            selectorDrawable.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The overlay mirrors the view's pressed, focused and other states. invalidate redraws it.
        selectorDrawable.setState(getDrawableState());
        invalidate();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @TargetApi(11)
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // Skips the selector's state-transition animation along with the view's own drawables.
        selectorDrawable.jumpToCurrentState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The selector is drawn after the image, so it overlays it.
        selectorDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height comes from the measured width, ignoring the height spec. For example, width
        // 300 with ratio 1.5 gives 200.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The overlay covers the whole view, including padding.
        selectorDrawable.setBounds(0, 0, w, h);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations requested by the selector would be ignored.
        return who == selectorDrawable || super.verifyDrawable(who);
    }
}
