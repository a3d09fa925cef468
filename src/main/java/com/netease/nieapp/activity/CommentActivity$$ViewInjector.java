/*
 * Looks up six views of a CommentActivity by resource id and stores each in a field of the
 * activity; reset nulls those same fields, so inject must run before the activity uses them.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.comment.CommentView;

public class CommentActivity$$ViewInjector {
  /**
   * Every lookup is required: ButterKnife's findRequiredView throws when the id is absent, so a
   * layout missing one of these ids stops injection at that lookup.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.CommentActivity target, Object source) {
    target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mList = (ListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mComment = (CommentView) finder.findRequiredView(source, R.id.comment, StringDecoder.decode(""));
    target.mParticleDiffusionAnimView = (ParticleDiffusionAnimView) finder.findRequiredView(source, R.id.particle_diffusion_anim_view, StringDecoder.decode(""));
    target.mLoading = (LoadingView) finder.findRequiredView(source, R.id.loading, StringDecoder.decode(""));
    // The empty-state view is stored as returned, without a cast.
    target.mEmpty = finder.findRequiredView(source, R.id.no_comment, StringDecoder.decode(""));
  }

  public static void reset(com.netease.nieapp.activity.CommentActivity target) {
    target.mToolbar = null;
    target.mList = null;
    target.mComment = null;
    target.mParticleDiffusionAnimView = null;
    target.mLoading = null;
    target.mEmpty = null;
  }
}
