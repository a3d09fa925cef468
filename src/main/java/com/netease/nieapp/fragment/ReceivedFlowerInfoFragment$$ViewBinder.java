/*
 * Binds the seven views that ReceivedFlowerInfoFragment uses, looking each id up as required so a
 * missing view fails with its field name, and clears them all again on unbind. bind must run after
 * the layout is inflated and before any of these fields are read.
 */
package com.netease.nieapp.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;

public class ReceivedFlowerInfoFragment$$ViewBinder<T extends ReceivedFlowerInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mAppBarLayout = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'"), R.id.app_bar_layout, "field 'mAppBarLayout'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
        target.mTabView = (TabView) finder.castView((View) finder.findRequiredView(source, R.id.tab_view, "field 'mTabView'"), R.id.tab_view, "field 'mTabView'");
        target.mFlowerCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.flower_count, "field 'mFlowerCount'"), R.id.flower_count, "field 'mFlowerCount'");
        target.mLoadingView = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
        // The tab shadow and the scrollable header are stored as plain View, so they skip the cast
        // step the typed fields go through.
        target.mTabShadow = (View) finder.findRequiredView(source, R.id.tab_shadow, "field 'mTabShadow'");
        target.mScrollableHeader = (View) finder.findRequiredView(source, R.id.scrollable_header, "field 'mScrollableHeader'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is nulled here, so the fragment holds no views once unbound; a
        // field added to bind needs a matching line here.
        target.mAppBarLayout = null;
        target.mViewPager = null;
        target.mTabView = null;
        target.mFlowerCount = null;
        target.mLoadingView = null;
        target.mTabShadow = null;
        target.mScrollableHeader = null;
    }
}
