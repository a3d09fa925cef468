/*
 * Fills the thumbView field of a PkHolder from the thumb id, after the shared base fields.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class NewsRecyclerViewAdapter$PkHolder$$ViewBinder<T extends NewsRecyclerViewAdapter.PkHolder> extends NewsRecyclerViewAdapter$BaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumbView'");
    target.thumbView = finder.castView(view, R.id.thumb, "field 'thumbView'");
  }

  /**
   * Clears the shared fields and the thumbnail reference.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.thumbView = null;
  }
}
