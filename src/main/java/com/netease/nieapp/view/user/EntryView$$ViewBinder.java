/*
 * Fills the EntryView fields from its inflated children. bind looks up each id in source with
 * findRequiredView, which fails when the id is missing, then casts the found view to the field's
 * type. unbind clears the same six fields.
 */
package com.netease.nieapp.view.user;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EntryView$$ViewBinder<T extends EntryView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.new_count, "field 'mNewCount'");
    target.mNewCount = finder.castView(view, R.id.new_count, "field 'mNewCount'");
    view = finder.findRequiredView(source, R.id.new_tip, "field 'mNewTip'");
    // mNewTip is declared as a plain View, so the found view is assigned without a cast.
    target.mNewTip = view;
    view = finder.findRequiredView(source, R.id.status_tip, "field 'mStatusTip'");
    target.mStatusTip = finder.castView(view, R.id.status_tip, "field 'mStatusTip'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
  }

  /**
   * Once this runs, the target no longer holds its child views, and the fields stay null until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mTitle = null;
    target.mNewCount = null;
    target.mNewTip = null;
    target.mStatusTip = null;
    target.mDesc = null;
  }
}
