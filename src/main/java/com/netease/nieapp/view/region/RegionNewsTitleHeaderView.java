package com.netease.nieapp.view.region;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.nieapp.R;

/**
 * The title over the region's news list; the header shows it once there is news.
 */
public class RegionNewsTitleHeaderView extends TextView {

    public RegionNewsTitleHeaderView(Context context) {
        this(context, null);
    }

    public RegionNewsTitleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.region__news_title);
    }
}
