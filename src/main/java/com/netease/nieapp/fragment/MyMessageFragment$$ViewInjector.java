/*
 * Binds the fragment's list, comment container, comment view, loading indicator and shadow from a
 * layout source into the target's fields, and reset sets those same five fields back to null so
 * the views are no longer referenced; inject must run before any of those fields are read.
 */
package com.netease.nieapp.fragment;

import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import text.codec.StringDecoder;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.comment.CommentView;

public class MyMessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyMessageFragment target, Object source) {
    target.mList = (ListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mCommentViewContainer = (FrameLayout) finder.findRequiredView(source, R.id.comment_view_container, StringDecoder.decode(""));
    target.mCommentView = (CommentView) finder.findRequiredView(source, R.id.comment_view, StringDecoder.decode(""));
    target.mLoadingView = (LoadingView) finder.findRequiredView(source, R.id.loading, StringDecoder.decode(""));
    // The shadow field takes the lookup result as a plain View, so no cast is applied.
    target.mCommentShadow = finder.findRequiredView(source, R.id.comment_shadow, StringDecoder.decode(""));
  }

  public static void reset(MyMessageFragment target) {
    target.mList = null;
    target.mCommentViewContainer = null;
    target.mCommentView = null;
    target.mLoadingView = null;
    target.mCommentShadow = null;
  }
}
