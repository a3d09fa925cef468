/*
 * Binds the leaderboard fragment's four view fields from its inflated layout by resource id, and
 * unbind clears them again. Each lookup is required, so a layout missing any of these ids fails
 * during bind. The first three views are cast to their field types, while the shadow is stored as
 * a plain View.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

// Generated code from Butter Knife. Do not modify!
public class LeaderboardFragment$$ViewBinder<T extends LeaderboardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.params_view, "field 'mParamsView'");
    target.mParamsView = finder.castView(view, R.id.params_view, "field 'mParamsView'");
    view = finder.findRequiredView(source, R.id.tab_shadow, "field 'mTabShadow'");
    target.mTabShadow = view;
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mLoadingView = null;
    target.mParamsView = null;
    target.mTabShadow = null;
  }
}
