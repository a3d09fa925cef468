/*
 * Binds five views of a QuestionDetailActivity to its fields by resource id, and reset nulls them
 * again.
 */
package com.netease.nieapp.activity.experthelp;

import text.codec.StringDecoder;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.comment.CommentView;

public class QuestionDetailActivity$$ViewInjector {
  /**
   * Lookups run in order, so if one view is missing, the fields set before it keep their views
   * while the rest stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final QuestionDetailActivity target, Object source) {
    target.mToolbar = ((ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode("")));
    target.mLoading = ((LoadingView) finder.findRequiredView(source, R.id.loading, StringDecoder.decode("")));
    target.mList = ((ListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode("")));
    target.mComment = ((CommentView) finder.findRequiredView(source, R.id.comment, StringDecoder.decode("")));
    target.mParticleDiffusionAnimView = ((ParticleDiffusionAnimView) finder.findRequiredView(source, R.id.particle_diffusion_anim_view, StringDecoder.decode("")));
  }

  /**
   * Every field set in inject is cleared here, so a field added to inject needs a matching line.
   */
  public static void reset(QuestionDetailActivity target) {
    target.mToolbar = null;
    target.mLoading = null;
    target.mList = null;
    target.mComment = null;
    target.mParticleDiffusionAnimView = null;
  }
}
