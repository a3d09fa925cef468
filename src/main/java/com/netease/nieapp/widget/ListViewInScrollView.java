/*
 * Extends ListView so that, inside a vertically scrolling parent, the list measures every row and
 * takes their full height. Scrolling is left to the parent, and only measurement differs from a
 * plain ListView.
 */
package com.netease.nieapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A custom {@link android.widget.ListView} instance always displays completely when put inside a {@link android.widget.ScrollView}.
 */
public class ListViewInScrollView extends ListView {

    public ListViewInScrollView(Context context) {
        super(context);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its size in 30 bits, so Integer.MAX_VALUE >> 2 (536870911) fits
        // beside the mode bits. AT_MOST with that bound lets the list report its whole content
        // height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
