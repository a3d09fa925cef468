/*
 * Binds five views from EmbattleDetailActivity's layout to the activity's fields through
 * ButterKnife's Finder, and clears them again. inject looks up each view by resource id under
 * source and casts it to its field's type. reset sets the same five fields to null, so it pairs
 * with inject.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.comment.CommentView;

public class EmbattleDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an id is missing, so after inject
   * returns, every field holds a view of the cast type.
   */
  public static void inject(ButterKnife.Finder finder, EmbattleDetailActivity target, Object source) {
    target.mLoading = (LoadingView) finder.findRequiredView(source, R.id.loading, StringDecoder.decode(""));
    target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mList = (ListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mComment = (CommentView) finder.findRequiredView(source, R.id.comment, StringDecoder.decode(""));
    target.mParticleDiffusionAnimView = (ParticleDiffusionAnimView) finder.findRequiredView(source, R.id.particle_diffusion_anim_view, StringDecoder.decode(""));
  }

  /**
   * Any field added to inject needs a matching line here, or that view stays referenced after
   * reset.
   */
  public static void reset(EmbattleDetailActivity target) {
    target.mLoading = null;
    target.mToolbar = null;
    target.mList = null;
    target.mComment = null;
    target.mParticleDiffusionAnimView = null;
  }
}
