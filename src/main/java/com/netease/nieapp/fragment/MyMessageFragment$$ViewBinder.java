/*
 * Wires the message screen's list, reply-bar container, loading view and shadow from a view tree
 * into a MyMessageFragment, and nulls those four fields again on unbind.
 */
package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

public class MyMessageFragment$$ViewBinder<T extends MyMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.comment_container, "field 'mCommentContainer'");
    target.mCommentContainer = finder.castView(view, R.id.comment_container, "field 'mCommentContainer'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading, "field 'mLoadingView'");
    // The shadow field is a plain View, so unlike the other three it is stored without a cast.
    view = finder.findRequiredView(source, R.id.comment_shadow, "field 'mCommentShadow'");
    target.mCommentShadow = view;
  }

  /**
   * Unbind drops each view reference so the fragment keeps no views of a torn-down layout.
   */
  @Override public void unbind(T target) {
    target.mList = null;
    target.mCommentContainer = null;
    target.mLoadingView = null;
    target.mCommentShadow = null;
  }
}
