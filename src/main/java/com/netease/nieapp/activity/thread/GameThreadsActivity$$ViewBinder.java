/*
 * Generated view binder for GameThreadsActivity: bind looks up five views by resource id in the
 * given source and assigns them to the activity's package-visible fields, casting the toolbar,
 * refresh layout and list to their declared types, while unbind clears the same fields.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.NieSwipeRefreshLayout;
import com.netease.nieapp.view.ToolbarView;

public class GameThreadsActivity$$ViewBinder<T extends GameThreadsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView call fails with the quoted field description if the id is absent, so a
    // layout lacking any of these ids stops binding at that view.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.mToolbarShadow = view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = view;
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mToolbarShadow = null;
    target.mRefreshLayout = null;
    target.mList = null;
    target.mSend = null;
  }
}
