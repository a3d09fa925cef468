/*
 * Binds the fragment's four layer views from the inflated layout to its fields by id, and clears
 * those same fields again on unbind.
 */
package com.netease.nieapp.fragment.checkin;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

public class CheckInFragment$$ViewBinder<T extends CheckInFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the quoted field name only labels that error
    // and the later cast error.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.content_layer, "field 'mContentLayer'");
    target.mContentLayer = finder.castView(view, R.id.content_layer, "field 'mContentLayer'");
    view = finder.findRequiredView(source, R.id.content_layer2, "field 'mContentLayer2'");
    target.mContentLayer2 = finder.castView(view, R.id.content_layer2, "field 'mContentLayer2'");
    view = finder.findRequiredView(source, R.id.anim_layer, "field 'mAnimLayer'");
    target.mAnimLayer = finder.castView(view, R.id.anim_layer, "field 'mAnimLayer'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the fragment's references to views of a layout it no longer
    // shows.
    target.mLoadingView = null;
    target.mContentLayer = null;
    target.mContentLayer2 = null;
    target.mAnimLayer = null;
  }
}
