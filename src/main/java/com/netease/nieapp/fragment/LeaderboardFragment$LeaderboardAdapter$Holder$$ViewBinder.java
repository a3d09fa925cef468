/*
 * Fills the six view fields of a leaderboard row holder from the row view passed as source. Each
 * field is looked up by id and cast to its declared type, and unbind sets all six back to null.
 * Every lookup is required, so a row layout lacking any of these ids fails at bind time, before
 * the holder's constructor builds its attribute rows.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

// Generated code from Butter Knife. Do not modify!
public class LeaderboardFragment$LeaderboardAdapter$Holder$$ViewBinder<T extends LeaderboardFragment.LeaderboardAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_icon, "field 'headIcon'");
    target.headIcon = finder.castView(view, R.id.head_icon, "field 'headIcon'");
    view = finder.findRequiredView(source, R.id.medal, "field 'medal'");
    target.medal = finder.castView(view, R.id.medal, "field 'medal'");
    view = finder.findRequiredView(source, R.id.info_container, "field 'infoContainer'");
    target.infoContainer = finder.castView(view, R.id.info_container, "field 'infoContainer'");
    view = finder.findRequiredView(source, R.id.rank_value, "field 'rankValue'");
    target.rankValue = finder.castView(view, R.id.rank_value, "field 'rankValue'");
    view = finder.findRequiredView(source, R.id.order, "field 'order'");
    target.order = finder.castView(view, R.id.order, "field 'order'");
    view = finder.findRequiredView(source, R.id.icons_container, "field 'iconsContainer'");
    target.iconsContainer = finder.castView(view, R.id.icons_container, "field 'iconsContainer'");
  }

  /**
   * Clears the same six fields that bind set, so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.headIcon = null;
    target.medal = null;
    target.infoContainer = null;
    target.rankValue = null;
    target.order = null;
    target.iconsContainer = null;
  }
}
