/*
 * Image view whose height is forced from its measured width and a ratio taken from XML attribute
 * index 0 or from the setter. The normal image measure runs first, and then only the height is
 * replaced.
 */
package com.netease.nieapp.view;

import com.netease.nieapp.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;


/**
 * Image view that keeps a fixed aspect ratio (width : height)
 */
public class RatioImageView extends AppCompatImageView {

    private float aspectRatio = 1.0f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RatioImageView, 0, 0);
        try {
            aspectRatio = a.getFloat(0, aspectRatio);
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
        // Height = width / ratio, truncated; for example a 320 px width with ratio 2.0 gives 160
        // px, whatever the height spec asked for.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The ratio is applied only during measuring, so a re-measure is requested.
        requestLayout();
    }
}
