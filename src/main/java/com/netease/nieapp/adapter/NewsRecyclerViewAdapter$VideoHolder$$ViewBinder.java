/*
 * Fills the duration and thumb fields of a VideoHolder, after the shared base fields. Both views
 * are required.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class NewsRecyclerViewAdapter$VideoHolder$$ViewBinder<T extends NewsRecyclerViewAdapter.VideoHolder> extends NewsRecyclerViewAdapter$BaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
    target.duration = finder.castView(view, R.id.duration, "field 'duration'");
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
  }

  /**
   * Clears the shared fields first, then the duration label and thumbnail references.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.duration = null;
    target.thumb = null;
  }
}
