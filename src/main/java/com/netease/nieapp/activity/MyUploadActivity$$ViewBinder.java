/*
 * Copies views out of a layout into the fields of a MyUploadActivity. bind looks up five views by
 * id in source and casts each into its matching field, and unbind clears those same fields so the
 * target no longer holds the views.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;

// Generated code from Butter Knife. Do not modify!
public class MyUploadActivity$$ViewBinder<T extends MyUploadActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so Butter Knife throws if an id is missing from source; the quoted
   * field name only labels that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.text_view_holder, "field 'mTextViewHolder'");
    target.mTextViewHolder = finder.castView(view, R.id.text_view_holder, "field 'mTextViewHolder'");
    view = finder.findRequiredView(source, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
    target.mParticleDiffusionAnimView = finder.castView(view, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
  }

  /**
   * Leaves every bound field null, so later access through the target finds null.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mList = null;
    target.mLoadingView = null;
    target.mTextViewHolder = null;
    target.mParticleDiffusionAnimView = null;
  }
}
