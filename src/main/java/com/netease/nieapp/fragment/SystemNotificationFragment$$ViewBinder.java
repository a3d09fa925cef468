/*
 * Binds the fragment's list and loading views from the inflated layout into its fields, stopping
 * at findRequiredView if either id is missing. unbind nulls both fields so the fragment no longer
 * holds the views.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SystemNotificationFragment$$ViewBinder<T extends com.netease.nieapp.fragment.SystemNotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mLoading = null;
  }
}
