/*
 * Copies the toolbar, list and loading views found by id in source into the activity's fields
 * during bind, and nulls the same three fields in unbind so the activity no longer holds them.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SystemNotificationsActivity$$ViewBinder<T extends com.netease.nieapp.activity.SystemNotificationsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found View to the field's declared type; the quoted field name only
    // appears in the error text if the id is missing.
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mList = finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
    target.mLoading = finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'mLoading'"), R.id.loading, "field 'mLoading'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mList = null;
    target.mLoading = null;
  }
}
