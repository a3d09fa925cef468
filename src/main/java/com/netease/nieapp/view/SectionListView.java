package com.netease.nieapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * {@link ListView} for adapters that implement {@link android.widget.SectionIndexer}: the fast
 * scroll thumb stays shown and shows the current section's title while it is dragged.
 */
public class SectionListView extends ListView {

    public SectionListView(Context context) {
        this(context, null);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFastScrollEnabled(true);
        setFastScrollAlwaysVisible(true);
    }
}
