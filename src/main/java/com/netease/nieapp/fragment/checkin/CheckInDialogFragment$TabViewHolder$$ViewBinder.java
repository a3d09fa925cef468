/*
 * Fills a TabViewHolder's two text fields, title and titleOn, with required views found by id in
 * the source and cast to the field type; unbind nulls both. findRequiredView throws when a view is
 * missing.
 */
package com.netease.nieapp.fragment.checkin;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class CheckInDialogFragment$TabViewHolder$$ViewBinder<T extends CheckInDialogFragment.TabViewHolder>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.title_on, "field 'titleOn'");
    target.titleOn = finder.castView(view, R.id.title_on, "field 'titleOn'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.titleOn = null;
  }
}
