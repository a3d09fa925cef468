/*
 * Binds the four views OfferRewardActivity needs by id: the toolbar, the loading view, the
 * available-flowers text and the option grid. Each lookup is required, and the field name passed
 * along identifies the field in any lookup or cast error.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class OfferRewardActivity$$ViewBinder<T extends OfferRewardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.flowers_count_available, "field 'mAvailableFlowersCount'");
    target.mAvailableFlowersCount = finder.castView(view, R.id.flowers_count_available, "field 'mAvailableFlowersCount'");
    view = finder.findRequiredView(source, R.id.grid, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid, "field 'mGridView'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mLoadingView = null;
    target.mAvailableFlowersCount = null;
    target.mGridView = null;
  }
}
