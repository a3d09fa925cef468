/*
 * Binds the event list screen's toolbar, list view and loading view into the activity, and routes
 * list item clicks to its OnItemClick method with only the clicked position. Unbind clears the
 * three fields.
 */
package com.netease.nieapp.activity.showwall;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class ShowWallEventListActivity$$ViewBinder<T extends ShowWallEventListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    View view;
    // The list view is looked up once and serves both as the field and as the click source.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'OnItemClick'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the adapter position is forwarded; the row view and row id are ignored.
        target.OnItemClick(p2);
      }
    });
    target.mLoadingView = finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mListView = null;
    target.mLoadingView = null;
  }
}
