/*
 * Copies the views of a VideoListActivity layout into the activity's fields, and clears them
 * again. bind looks up each required id in the source through the Finder. It casts the typed views
 * and stores the two shadow views as plain View. unbind nulls the same six fields, so the activity
 * no longer holds the views.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;

public class VideoListActivity$$ViewBinder<T extends VideoListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView gets a field description to use in its failure message, so each of these
    // six ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.tabview, "field 'mTabView'");
    target.mTabView = finder.castView(view, R.id.tabview, "field 'mTabView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.mToolbarShadow = view;
    view = finder.findRequiredView(source, R.id.tab_shadow, "field 'mTabShadow'");
    target.mTabShadow = view;
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mList = null;
    target.mTabView = null;
    target.mLoadingView = null;
    target.mToolbarShadow = null;
    target.mTabShadow = null;
  }
}
