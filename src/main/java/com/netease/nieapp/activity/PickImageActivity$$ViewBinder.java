/*
 * Binds and releases the four views of PickImageActivity. bind looks up each required view by id
 * in the source and casts it into the matching field on the target; the field name is the message
 * used when a view is missing or has another type. unbind clears the same fields to null.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class PickImageActivity$$ViewBinder<T extends PickImageActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    target.mToolbar = (ToolbarView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mLoadingView = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
    target.mAddButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.add_btn, "field 'mAddButton'"), R.id.add_btn, "field 'mAddButton'");
    target.mGrid = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.grid, "field 'mGrid'"), R.id.grid, "field 'mGrid'");
  }

  /**
   * Nulling the fields drops the activity's references to its views, so nothing reads them after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mLoadingView = null;
    target.mAddButton = null;
    target.mGrid = null;
  }
}
