/*
 * Binds the ExpertHelpActivity's toolbar, list, tab strip, two shadow views, ask button and
 * loading view to its fields by resource id. It also routes taps on the ask button to onAsk, and
 * unbind clears the fields again.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.view.ToolbarView;

public class ExpertHelpActivity$$ViewBinder<T extends ExpertHelpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails here
   * with the quoted field description. Views typed as a subclass are then cast with the same
   * description for the error text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<ToolbarView>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.<ListView>castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.tabview, "field 'mTabView'");
    target.mTabView = finder.<TabView>castView(view, R.id.tabview, "field 'mTabView'");
    // The shadow views are stored as plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.mToolbarShadow = view;
    view = finder.findRequiredView(source, R.id.tab_shadow, "field 'mTabShadow'");
    target.mTabShadow = view;
    // The description names both the field and the method because this one view feeds the mAskBtn
    // field and the onAsk click handler.
    view = finder.findRequiredView(source, R.id.ask_btn, "field 'mAskBtn' and method 'onAsk'");
    target.mAskBtn = view;
    // ButterKnife's DebouncingOnClickListener drops a second tap that arrives before the first one
    // has been handled, so a quick double tap opens the ask screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAsk();
      }
    });
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.<LoadingView>castView(view, R.id.loading_view, "field 'mLoadingView'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the ask button
   * view.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mList = null;
    target.mTabView = null;
    target.mToolbarShadow = null;
    target.mTabShadow = null;
    target.mAskBtn = null;
    target.mLoadingView = null;
  }
}
