/*
 * Binds the views of one event row into a list-row holder by id, and clears them again on unbind.
 * Each lookup is required, so a row layout without any of these ids fails at bind time. Each typed
 * field goes through castView so a view of the wrong class is reported with the field name.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class GameActListActivity$GameEventAdapter$Holder$$ViewBinder<T extends com.netease.nieapp.activity.GameActListActivity.GameEventAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_first_divider, "field 'topFirstDivider'");
    // The two divider fields are declared as plain View, so the found view is assigned directly
    // without a cast.
    target.topFirstDivider = view;
    view = finder.findRequiredView(source, R.id.top_second_divider, "field 'topSecondDivider'");
    target.topSecondDivider = view;
    view = finder.findRequiredView(source, R.id.end_tip_icon, "field 'tipIcon'");
    target.tipIcon = finder.castView(view, R.id.end_tip_icon, "field 'tipIcon'");
    view = finder.findRequiredView(source, R.id.end_tip_text, "field 'tipText'");
    target.tipText = finder.castView(view, R.id.end_tip_text, "field 'tipText'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.time, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.banner_container, "field 'bannerContainer'");
    target.bannerContainer = finder.castView(view, R.id.banner_container, "field 'bannerContainer'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.view_count_root, "field 'viewCountRoot'");
    target.viewCountRoot = finder.castView(view, R.id.view_count_root, "field 'viewCountRoot'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field lets a recycled row drop its view references; the holder cannot be used
    // again until it is bound again.
    target.topFirstDivider = null;
    target.topSecondDivider = null;
    target.tipIcon = null;
    target.tipText = null;
    target.timeText = null;
    target.bannerContainer = null;
    target.banner = null;
    target.viewCountRoot = null;
  }
}
