/*
 * Binds the region-selection screen's views to the activity's fields and sets up the search
 * button, using ButterKnife's finder to look up each view by id in the given source. inject must
 * run after the layout is in place so that the ids resolve. reset later clears the same three
 * fields so the activity no longer holds those views.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

// Injector for butterknife.
public class SelectRegionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.SelectRegionActivity activity, Object source) {
    activity.mLoadingView = (LoadingView)finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
    activity.mToolbar = (ToolbarView)finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    activity.mStickyListView = (StickyListHeadersListView)finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    // The search view itself is not stored; only its click listener is kept, and this debouncing
    // listener forwards the click to onSearchClick.
    finder.findRequiredView(source, R.id.search, StringDecoder.decode("")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          activity.onSearchClick();
        }
      });
  }

  public static void reset(com.netease.nieapp.activity.SelectRegionActivity activity) {
    activity.mLoadingView = null;
    activity.mToolbar = null;
    activity.mStickyListView = null;
  }
}
