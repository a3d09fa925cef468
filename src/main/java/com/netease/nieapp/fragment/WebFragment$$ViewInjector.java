/*
 * Binds six views from a WebFragment layout to the fragment's fields by resource id, and clears
 * them again. inject fills the fields from the given source. reset sets the same fields back to
 * null, so the fragment keeps no references to old views.
 */
package com.netease.nieapp.fragment;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import text.codec.StringDecoder;

import com.netease.nieapp.R;
import com.netease.nieapp.view.InterceptTouchListView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;

public class WebFragment$$ViewInjector {
  /**
   * Each lookup goes through finder.findRequiredView, which in ButterKnife fails instead of
   * returning null when the id is missing. The cast then sets the field's specific view type.
   */
  public static void inject(ButterKnife.Finder finder, final WebFragment target, Object source) {
    target.mToolbarView = ((ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode("")));
    target.mList = ((InterceptTouchListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode("")));
    target.mLoadingView = ((LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode("")));
    target.mParticleDiffusionAnimView = ((ParticleDiffusionAnimView) finder.findRequiredView(source, R.id.particle_diffusion_anim_view, StringDecoder.decode("")));
    target.mCommentViewContainer = ((FrameLayout) finder.findRequiredView(source, R.id.comment_view_container, StringDecoder.decode("")));
    // No cast here, so mCommentShadow holds a plain View.
    target.mCommentShadow = finder.findRequiredView(source, R.id.comment_shadow, StringDecoder.decode(""));
  }

  /**
   * Nulls exactly the six fields that inject assigns.
   */
  public static void reset(WebFragment target) {
    target.mToolbarView = null;
    target.mList = null;
    target.mLoadingView = null;
    target.mParticleDiffusionAnimView = null;
    target.mCommentViewContainer = null;
    target.mCommentShadow = null;
  }
}
