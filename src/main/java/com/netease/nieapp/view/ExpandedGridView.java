package com.netease.nieapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.nieapp.widget.GridViewInScrollView;

/**
 * The name the screens and adapters use for the grid that shows all its rows inside a scrolling
 * parent.
 */
public class ExpandedGridView extends GridViewInScrollView {

    public ExpandedGridView(Context context) {
        super(context);
    }

    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
