/*
 * Lays out children in a frame whose one side is derived from the other through a width-to-height
 * ratio, read from XML or set later. The constructor chain reads the ratio and orientation once.
 * onMeasure then turns them into an AT_MOST spec for the dependent side before the normal frame
 * measure runs.
 */
package com.netease.nieapp.view;

import com.netease.nieapp.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;


/**
 * {@link FrameLayout} with a fixed width-height ratio.
 */
public class RatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height; both branches of onMeasure use it in that sense.
     */
    private float aspectRatio = 1.0f;
    // 0: height follows width, otherwise width follows height
    private int orientation = 0;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute index 0 is read as the ratio and index 1 as the orientation; absent attributes
        // keep the field defaults of 1.0 and 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RatioFrameLayout, 0, 0);
        try {
            aspectRatio = a.getFloat(0, aspectRatio);
            orientation = a.getInteger(1, orientation);
        } finally {
            a.recycle();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == 0) {
            // Height is capped, not fixed: a 300 px width spec with ratio 1.5 yields AT_MOST 200,
            // so the content may still end up shorter.
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec((int)(
                            MeasureSpec.getSize(widthMeasureSpec)
                                    / aspectRatio), MeasureSpec.AT_MOST));
        } else {
            // Mirror case: a 200 px height spec with ratio 1.5 caps the width at 300, while the
            // height spec passes through unchanged.
            super.onMeasure(MeasureSpec.makeMeasureSpec((int)(
                    MeasureSpec.getSize(heightMeasureSpec)
                            * aspectRatio), MeasureSpec.AT_MOST), heightMeasureSpec);
        }
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The ratio only takes effect in onMeasure, so a new measure pass is requested.
        requestLayout();
    }
}
