/*
 * Fills in the four view fields of the thread detail screen from its inflated layout and clears
 * them again when the screen is torn down. bind takes the view for each id from source as a
 * required view and casts it to the field's declared type; unbind sets the same four fields back
 * to null.
 */
package com.netease.nieapp.activity.thread;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ThreadDetailActivity$$ViewBinder<T extends com.netease.nieapp.activity.thread.ThreadDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails here
   * with the quoted field name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
    target.mParticleDiffusionAnimView = finder.castView(view, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mList = null;
    target.mLoadingView = null;
    target.mParticleDiffusionAnimView = null;
  }
}
