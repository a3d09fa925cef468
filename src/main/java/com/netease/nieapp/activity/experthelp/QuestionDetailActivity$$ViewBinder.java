/*
 * Binds QuestionDetailActivity's four view fields to its layout: bind looks up each required view
 * by id in source through the Finder and casts it to the field's type, and unbind clears the same
 * four fields.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class QuestionDetailActivity$$ViewBinder<T extends com.netease.nieapp.activity.experthelp.QuestionDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the target field, so ButterKnife can name it in its error if the
    // view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
    target.mParticleDiffusionAnimView = finder.castView(view, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
  }

  /**
   * Nulls every field that bind set, so the target holds no view references after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mLoading = null;
    target.mList = null;
    target.mParticleDiffusionAnimView = null;
  }
}
