/*
 * Fills the rank-list activity's toolbar and grid fields from its layout, and clears both
 * references again in unbind.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class LeaderboardRankListActivity$$ViewBinder<T extends LeaderboardRankListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so the layout and
    // the fields must match.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbarView'");
    target.mToolbarView = finder.castView(view, R.id.toolbar, "field 'mToolbarView'");
    view = finder.findRequiredView(source, R.id.grid, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.grid, "field 'mGrid'");
  }

  @Override public void unbind(T target) {
    target.mToolbarView = null;
    target.mGrid = null;
  }
}
