/*
 * Fills the thumb field of a TopicHolder from the thumb id, after the shared base fields.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class NewsRecyclerViewAdapter$TopicHolder$$ViewBinder<T extends NewsRecyclerViewAdapter.TopicHolder> extends NewsRecyclerViewAdapter$BaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
  }

  /**
   * Clears the shared fields and the thumb reference.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.thumb = null;
  }
}
