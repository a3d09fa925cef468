package com.netease.nieapp.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.SectionListView;
import com.netease.nieapp.view.ToolbarView;

// Generated code from Butter Knife. Do not modify!
public class FriendsActivity$$ViewBinder<T extends FriendsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view bound in FriendsActivity and assigns it to its field. findRequiredView
   * fails with the quoted field name if the layout lacks the id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<ToolbarView>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.friend_list, "field 'mList'");
    target.mList = finder.<SectionListView>castView(view, R.id.friend_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.<LoadingView>castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.empty_friend_container, "field 'mEmptyFriendContainer'");
    target.mEmptyFriendContainer = finder.<FrameLayout>castView(view, R.id.empty_friend_container, "field 'mEmptyFriendContainer'");
  }

  /**
   * Clears every bound view field so the views are no longer referenced.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mList = null;
    target.mLoadingView = null;
    target.mEmptyFriendContainer = null;
  }
}
