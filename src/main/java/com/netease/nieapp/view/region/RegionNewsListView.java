package com.netease.nieapp.view.region;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.nieapp.view.NiePullToRefreshListView;

/**
 * The region screen's news list under its header: the name the screen uses for the app's
 * pull-to-refresh list.
 */
public class RegionNewsListView extends NiePullToRefreshListView {

    public RegionNewsListView(Context context) {
        super(context);
    }

    public RegionNewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
