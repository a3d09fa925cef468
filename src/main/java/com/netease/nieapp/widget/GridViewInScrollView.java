package com.netease.nieapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A custom {@link android.widget.GridView} instance always displays completely when put inside a {@link android.widget.ScrollView}.
 */
public class GridViewInScrollView extends GridView {
    /**
     * Constructs a new GridView with a Context object.
     *
     * @param context
     *            Context object to use
     */
    public GridViewInScrollView(Context context) {
        super(context);
    }

    /**
     * Constructs a new GridView with a Context object and a set of attributes.
     *
     * @param context
     *            Context object to use
     * @param attrs
     *            Attributes to use
     */
    public GridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructs a new GridView with a Context object and a set of attributes
     * and default style.
     *
     * @param context
     *            Context object to use
     * @param attrs
     *            Attributes to use
     * @param defStyle
     *            Default style to use
     */
    public GridViewInScrollView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
