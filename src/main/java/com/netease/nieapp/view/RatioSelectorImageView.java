/*
 * Variant of the selector image view that forces its height from the measured width and a ratio.
 * The constructor passes XML attribute index 0 to setSelectorDrawable and reads the ratio from
 * index 1. onMeasure lets the parent class measure first and then overwrites only the height.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.netease.nieapp.R;

/**
 * {@link SelectorImageView} that keeps a fixed aspect ratio (width : height).
 */
public class RatioSelectorImageView extends SelectorImageView {

    /**
     * Width divided by height; the default of 1.0 gives a square.
     */
    private float aspectRatio = 1.0f;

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
            setSelectorDrawable(a.getDrawable(0));
            aspectRatio = a.getFloat(1, aspectRatio);
        } finally {
            a.recycle();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height = width / ratio, truncated: a 400 px width with ratio 1.25 gives 320 px.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The ratio is used only while measuring, so a new layout pass is requested.
        requestLayout();
    }
}
