/*
 * Connects the activity's four bound fields to views looked up by id in the given source, and
 * clears them again. bind looks up each required view and casts it to the field's type;
 * ButterKnife reports a missing id using the quoted field description. unbind nulls the same four
 * fields so the target stops holding views.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EmbattleDetailActivity$$ViewBinder<T extends com.netease.nieapp.activity.game.zgmh.EmbattleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLoading = finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'mLoading'"), R.id.loading, "field 'mLoading'");
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mList = finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
    target.mParticleDiffusionAnimView = finder.castView((View) finder.findRequiredView(source, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'"), R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing here mirrors bind field for field, so a field added to bind must also be nulled
    // here.
    target.mLoading = null;
    target.mToolbar = null;
    target.mList = null;
    target.mParticleDiffusionAnimView = null;
  }
}
