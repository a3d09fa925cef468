/*
 * Looks up the gift card's child views by resource id through the finder and stores each, cast to
 * its field's type, in the target's fields. reset nulls those same fields, so inject must run
 * before the fields are read.
 */
package com.netease.nieapp.view.discovery;

import text.codec.StringDecoder;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ViewCountView;

public class DiscoveryGiftView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, DiscoveryGiftView target, Object source) {
        // Every lookup searches source through the finder, and findRequiredView fails when the id
        // is absent rather than leaving a null field.
        target.mLabelView = (DiscoveryLabelView) finder.findRequiredView(source, R.id.label_view, StringDecoder.decode(""));

        target.mBannerContainer = (FrameLayout) finder.findRequiredView(source, R.id.banner_container, StringDecoder.decode(""));

        target.mBannerImageView = (ImageView) finder.findRequiredView(source, R.id.banner_img, StringDecoder.decode(""));

        target.mViewCountRoot = (ViewCountView) finder.findRequiredView(source, R.id.view_count_root, StringDecoder.decode(""));

        target.mListContainer = (LinearLayout) finder.findRequiredView(source, R.id.list_container, StringDecoder.decode(""));

        target.mVisitMore = (LinearLayout) finder.findRequiredView(source, R.id.visit_more, StringDecoder.decode(""));
    }

    /**
     * Nulls the same six fields inject sets; keep both lists matched, or a field would keep its
     * view after reset.
     */
    public static void reset(DiscoveryGiftView target) {
        target.mLabelView = null;
        target.mBannerContainer = null;
        target.mBannerImageView = null;
        target.mViewCountRoot = null;
        target.mListContainer = null;
        target.mVisitMore = null;
    }
}
