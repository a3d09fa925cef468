/*
 * Looks up the pager and its indicator in source, casts each to its field type and stores both on
 * a DiscoveryHeaderView; unbind sets both to null.
 */
package com.netease.nieapp.view.discovery;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class DiscoveryHeaderView$$ViewBinder<T extends DiscoveryHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
        target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
        view = finder.findRequiredView(source, R.id.pager_indicator, "field 'mPagerIndicator'");
        target.mPagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'mPagerIndicator'");
    }

    /**
     * After this, stopAutoScroll and resumeAutoScroll skip their calls because mPager is null.
     */
    @Override public void unbind(T target) {
        target.mPager = null;
        target.mPagerIndicator = null;
    }
}
