/*
 * Fills the banner and timeLeft fields of a RecommendExpertHelpHolder, after the shared base
 * fields. It uses the same ids as the activity holder's binder.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class NewsRecyclerViewAdapter$RecommendExpertHelpHolder$$ViewBinder<T extends NewsRecyclerViewAdapter.RecommendExpertHelpHolder> extends NewsRecyclerViewAdapter$BaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Both views are required, so the shared layout must contain the banner and time_left ids.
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
