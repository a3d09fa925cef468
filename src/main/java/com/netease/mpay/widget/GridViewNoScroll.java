/*
 * Grid view that measures itself tall enough for all of its rows instead of being limited to the
 * height its parent offers.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewNoScroll extends GridView {
    public GridViewNoScroll(final Context context) {
        super(context);
    }

    public GridViewNoScroll(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewNoScroll(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a MeasureSpec;
        // with AT_MOST the grid may take its full content height.
        final int measureSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
