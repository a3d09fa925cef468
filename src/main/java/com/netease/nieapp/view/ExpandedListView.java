package com.netease.nieapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.nieapp.widget.ListViewInScrollView;

/**
 * The name the screens use for the list that shows all its rows inside a scrolling parent.
 */
public class ExpandedListView extends ListViewInScrollView {

    public ExpandedListView(Context context) {
        super(context);
    }

    public ExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
