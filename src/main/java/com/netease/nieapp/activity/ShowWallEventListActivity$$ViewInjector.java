/*
 * Looks up the event list screen's toolbar, list and loading views in a source and stores them in
 * the activity's fields. It also routes list item clicks to the activity's OnItemClick with the
 * clicked position, and reset clears the same three fields.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ShowWallEventListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.ShowWallEventListActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, so a layout lacking any of
    // these views fails here rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mToolbar = (com.netease.nieapp.view.ToolbarView) view;
    view = finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    // The cast below reuses this same view, so the click listener goes on the list just stored in
    // mListView.
    target.mListView = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> parent,
          android.view.View itemView,
          int position,
          long id
        ) {
          target.OnItemClick(position);
        }
      });
    view = finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
    target.mLoadingView = (com.netease.nieapp.view.LoadingView) view;
  }

  public static void reset(com.netease.nieapp.activity.ShowWallEventListActivity target) {
    target.mToolbar = null;
    target.mListView = null;
    target.mLoadingView = null;
  }
}
