/*
 * Fills the gridView field of an AlbumHolder from the item view, on top of the base holder's
 * shared fields.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class NewsRecyclerViewAdapter$AlbumHolder$$ViewBinder<T extends NewsRecyclerViewAdapter.AlbumHolder> extends NewsRecyclerViewAdapter$BaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.grid, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid, "field 'gridView'");
  }

  /**
   * super.unbind clears the shared fields first, then the grid field is cleared.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.gridView = null;
  }
}
