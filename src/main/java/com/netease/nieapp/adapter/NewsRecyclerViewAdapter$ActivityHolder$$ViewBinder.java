/*
 * Fills the banner and timeLeft fields of an ActivityHolder from its item view, after the base
 * holder's shared fields are filled, and clears them again on unbind.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class NewsRecyclerViewAdapter$ActivityHolder$$ViewBinder<T extends NewsRecyclerViewAdapter.ActivityHolder> extends NewsRecyclerViewAdapter$BaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Both views are required: findRequiredView fails with an exception naming the field if the
    // layout lacks the id.
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.time_left, "field 'timeLeft'");
    target.timeLeft = finder.castView(view, R.id.time_left, "field 'timeLeft'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.banner = null;
    target.timeLeft = null;
  }
}
