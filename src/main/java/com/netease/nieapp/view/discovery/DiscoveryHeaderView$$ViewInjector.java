/*
 * Binds the header's banner, pager, indicator, block container and news label from source by
 * resource id, and reset releases them by setting the same five fields back to null.
 */
package com.netease.nieapp.view.discovery;

import text.codec.StringDecoder;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.AutoScrollViewPager;
import com.netease.nieapp.view.CirclePagerIndicator;

public class DiscoveryHeaderView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, DiscoveryHeaderView target, Object source) {
        // This result is stored without a cast, unlike the other lookups, so the field takes the
        // finder's return type as it is.
        target.mBannerContainer = finder.findRequiredView(source, R.id.banner_container, StringDecoder.decode(""));

        target.mPager = (AutoScrollViewPager) finder.findRequiredView(source, R.id.pager, StringDecoder.decode(""));

        target.mPagerIndicator = (CirclePagerIndicator) finder.findRequiredView(source, R.id.pager_indicator, StringDecoder.decode(""));

        target.mBlockContainer = (LinearLayout) finder.findRequiredView(source, R.id.block_container, StringDecoder.decode(""));

        target.mNewsLabelView = (DiscoveryLabelView) finder.findRequiredView(source, R.id.news_label_view, StringDecoder.decode(""));
    }

    /**
     * Keep this list matched to inject, since a field left out would keep its view after reset.
     */
    public static void reset(DiscoveryHeaderView target) {
        target.mBannerContainer = null;
        target.mPager = null;
        target.mPagerIndicator = null;
        target.mBlockContainer = null;
        target.mNewsLabelView = null;
    }
}
