package com.netease.nieapp.activity;

import a.auu.a_2;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.comment.CommentView;

public class CommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.CommentActivity target, Object source) {
    target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, a_2.c(""));
    target.mList = (ListView) finder.findRequiredView(source, R.id.list, a_2.c(""));
    target.mComment = (CommentView) finder.findRequiredView(source, R.id.comment, a_2.c(""));
    target.mParticleDiffusionAnimView = (ParticleDiffusionAnimView) finder.findRequiredView(source, R.id.particle_diffusion_anim_view, a_2.c(""));
    target.mLoading = (LoadingView) finder.findRequiredView(source, R.id.loading, a_2.c(""));
    target.mEmpty = finder.findRequiredView(source, R.id.no_comment, a_2.c(""));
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
