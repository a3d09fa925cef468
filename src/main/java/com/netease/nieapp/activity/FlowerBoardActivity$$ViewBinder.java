/*
 * Connects FlowerBoardActivity's four annotated view fields to the views with matching ids in its
 * layout, and clears them again. bind looks up each id in the given source with findRequiredView,
 * which fails instead of returning null when a view is missing, then casts the view to the field's
 * type. unbind sets every field back to null so the target stops holding the views.
 */
package com.netease.nieapp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;
import com.netease.nieapp.view.ToolbarView;

public class FlowerBoardActivity$$ViewBinder<T extends FlowerBoardActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mToolbarView = (ToolbarView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbarView'"), R.id.toolbar, "field 'mToolbarView'");
        target.mLoadingView = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
        target.mPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
        target.mPagerTab = (NiePagerSlidingTabStrip) finder.castView((View) finder.findRequiredView(source, R.id.pager_tab, "field 'mPagerTab'"), R.id.pager_tab, "field 'mPagerTab'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbarView = null;
        target.mLoadingView = null;
        target.mPager = null;
        target.mPagerTab = null;
    }
}
