/*
 * Fills the avatar, desc and label fields of an EncounterHolder, after the shared base fields are
 * filled. All three views are required.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class NewsRecyclerViewAdapter$EncounterHolder$$ViewBinder<T extends NewsRecyclerViewAdapter.EncounterHolder> extends NewsRecyclerViewAdapter$BaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
  }

  /**
   * The base fields are cleared first, then the three encounter fields, so the holder drops every
   * view it was given.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.avatar = null;
    target.desc = null;
    target.label = null;
  }
}
