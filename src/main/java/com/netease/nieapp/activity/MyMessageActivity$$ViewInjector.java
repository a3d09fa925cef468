/*
 * Wires MyMessageActivity's toolbar, list, comment box, loading view and comment shadow fields to
 * views found by resource id. inject must run once the layout with these ids exists, because every
 * lookup is required and carries the field name for the missing-view report. reset nulls the same
 * five fields.
 */
package com.netease.nieapp.activity;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.CommentView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class MyMessageActivity$$ViewInjector {
  /**
   * source is the object the Finder searches; each result is cast to its field's type, except
   * mCommentShadow, which stays a plain View.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.MyMessageActivity target, Object source) {
    target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mList = (ListView) finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mCommentView = (CommentView) finder.findRequiredView(source, R.id.comment_view, "field 'mCommentView'");
    target.mLoadingView = (LoadingView) finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mCommentShadow = finder.findRequiredView(source, R.id.comment_shadow, "field 'mCommentShadow'");
  }

  public static void reset(com.netease.nieapp.activity.MyMessageActivity target) {
    target.mToolbar = null;
    target.mList = null;
    target.mCommentView = null;
    target.mLoadingView = null;
    target.mCommentShadow = null;
  }
}
