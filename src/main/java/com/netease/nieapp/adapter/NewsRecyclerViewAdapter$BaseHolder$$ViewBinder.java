/*
 * Fills the shared fields of every news holder from its item view and clears them on unbind.
 * Subclass binders call these methods first and then handle their own fields.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class NewsRecyclerViewAdapter$BaseHolder$$ViewBinder<T extends NewsRecyclerViewAdapter.BaseHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // time, tagContainer and viewCountRoot are looked up as optional views. When a layout lacks
    // one, the field stays null instead of failing, which is why holder code checks these fields
    // for null.
    view = finder.findOptionalView(source, R.id.time, null);
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findOptionalView(source, R.id.tag_container, null);
    target.tagContainer = finder.castView(view, R.id.tag_container, "field 'tagContainer'");
    view = finder.findOptionalView(source, R.id.view_count_root, null);
    target.viewCountRoot = finder.castView(view, R.id.view_count_root, "field 'viewCountRoot'");
    // divider is stored as a plain View, so no cast check is needed.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.time = null;
    target.tagContainer = null;
    target.viewCountRoot = null;
    target.divider = null;
  }
}
