/*
 * Connects the header view's fields to the views in its inflated layout, and connects the three
 * tag tabs to the view's click methods through debounced listeners. bind looks up each id on the
 * source, casts it to the field's type and stores it on the target. unbind clears the same fields.
 * bind must run before the target reads any of these fields.
 */
package com.netease.nieapp.view.thread;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class GameThreadHeaderView$$ViewBinder<T extends com.netease.nieapp.view.thread.GameThreadHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not found under source, and the description
        // string names the field and method in that error.
        view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
        target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
        view = finder.findRequiredView(source, R.id.all, "field 'mAllTag' and method 'onAllClick'");
        target.mAllTag = finder.castView(view, R.id.all, "field 'mAllTag'");
        // DebouncingOnClickListener filters out rapid repeated clicks, so a fast double tap calls
        // onAllClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAllClick();
            }
        });
        view = finder.findRequiredView(source, R.id.featured, "field 'mFeaturedTag' and method 'onFeaturedClick'");
        target.mFeaturedTag = finder.castView(view, R.id.featured, "field 'mFeaturedTag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFeaturedClick();
            }
        });
        view = finder.findRequiredView(source, R.id.reward, "field 'mRewardTag' and method 'onRewardClick'");
        target.mRewardTag = finder.castView(view, R.id.reward, "field 'mRewardTag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRewardClick();
            }
        });
        view = finder.findRequiredView(source, R.id.top_container_divider, "field 'mTopContainerDivider'");
        // The divider is used as a plain View, so it is stored without castView.
        target.mTopContainerDivider = view;
        view = finder.findRequiredView(source, R.id.top_container, "field 'mTopContainer'");
        target.mTopContainer = finder.castView(view, R.id.top_container, "field 'mTopContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the target's references to its child views; the click
        // listeners set in bind stay attached to those views.
        target.mBanner = null;
        target.mAllTag = null;
        target.mFeaturedTag = null;
        target.mRewardTag = null;
        target.mTopContainerDivider = null;
        target.mTopContainer = null;
    }
}
