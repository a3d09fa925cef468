/*
 * Binds the comment screen's toolbar, list, particle animation view, loading view and empty-state
 * view from the layout, and nulls all five on unbind. Every lookup is required, so any missing id
 * fails at bind time.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
    target.mParticleDiffusionAnimView = finder.castView(view, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.no_comment, "field 'mEmpty'");
    // No cast is needed here because the field is declared as a plain View.
    target.mEmpty = view;
  }

  /**
   * Clears every bound reference so the activity no longer keeps its views after unbind.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mList = null;
    target.mParticleDiffusionAnimView = null;
    target.mLoading = null;
    target.mEmpty = null;
  }
}
