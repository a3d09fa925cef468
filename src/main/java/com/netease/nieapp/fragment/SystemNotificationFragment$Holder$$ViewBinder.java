/*
 * Looks up six views of one notification row and stores them on a Holder. Divider and reference
 * are kept as plain View; the others are cast to their field types.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SystemNotificationFragment$Holder$$ViewBinder<T extends com.netease.nieapp.fragment.SystemNotificationFragment.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout without any of these ids stops binding at that
    // point instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.reference, "field 'reference'");
    target.reference = view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.detail, "field 'detail'");
  }

  /**
   * Clearing every field releases the row views, so bind has to run again before the holder is
   * used.
   */
  @Override public void unbind(T target) {
    target.mDivider = null;
    target.content = null;
    target.time = null;
    target.reference = null;
    target.image = null;
    target.detail = null;
  }
}
