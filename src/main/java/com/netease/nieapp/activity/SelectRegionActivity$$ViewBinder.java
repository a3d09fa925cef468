/*
 * Binds the five view fields of SelectRegionActivity to views found by id in the given source, and
 * clears them again. In bind, findRequiredView fails when an id is missing, and castView converts
 * each view it finds to the field's type. unbind nulls the same five fields.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;

public class SelectRegionActivity$$ViewBinder<T extends SelectRegionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.sticky_tab_view_area, "field 'mStickyTabViewArea'");
    // The sticky tab area field is declared as a plain View, so it is stored without a cast.
    target.mStickyTabViewArea = view;
    view = finder.findRequiredView(source, R.id.tab_view, "field 'mStickyTabView'");
    target.mStickyTabView = finder.castView(view, R.id.tab_view, "field 'mStickyTabView'");
  }

  @Override public void unbind(T target) {
    target.mLoadingView = null;
    target.mToolbar = null;
    target.mListView = null;
    target.mStickyTabViewArea = null;
    target.mStickyTabView = null;
  }
}
