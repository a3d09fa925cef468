/*
 * Fills the avatar and desc fields of a TabExpertHelpHolder, after the shared base fields are
 * filled.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class NewsRecyclerViewAdapter$TabExpertHelpHolder$$ViewBinder<T extends NewsRecyclerViewAdapter.TabExpertHelpHolder> extends NewsRecyclerViewAdapter$BaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
  }

  /**
   * super.unbind clears the shared fields, then the avatar and description references are dropped.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.avatar = null;
    target.desc = null;
  }
}
