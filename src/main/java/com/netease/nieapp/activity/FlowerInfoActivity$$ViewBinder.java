/*
 * Connects FlowerInfoActivity's toolbar, pager and tab-strip fields to the views with matching
 * ids, failing if any of them is missing. Each view is cast to its field's type. unbind nulls all
 * three fields so the activity no longer references its views.
 */
package com.netease.nieapp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;
import com.netease.nieapp.view.ToolbarView;

public class FlowerInfoActivity$$ViewBinder<T extends FlowerInfoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mToolbar = (ToolbarView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
        target.mPagerTab = (NiePagerSlidingTabStrip) finder.castView((View) finder.findRequiredView(source, R.id.pager_tab, "field 'mPagerTab'"), R.id.pager_tab, "field 'mPagerTab'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mPager = null;
        target.mPagerTab = null;
    }
}
