/*
 * Fills WebFragment's six package-visible view fields from its inflated layout, and clears them
 * again. bind looks up each id through the Finder and casts the view to the field's declared type.
 * It passes a field description that the Finder reports when a view is missing or has the wrong
 * type. unbind releases the fragment's references to the view tree.
 */
package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.InterceptTouchListView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbarView'");
    target.mToolbarView = finder.<ToolbarView>castView(view, R.id.toolbar, "field 'mToolbarView'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.<InterceptTouchListView>castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.<LoadingView>castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
    target.mParticleDiffusionAnimView = finder.<ParticleDiffusionAnimView>castView(view, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
    view = finder.findRequiredView(source, R.id.comment_container, "field 'mCommentContainer'");
    target.mCommentContainer = finder.<FrameLayout>castView(view, R.id.comment_container, "field 'mCommentContainer'");
    // mCommentShadow is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.comment_shadow, "field 'mCommentShadow'");
    target.mCommentShadow = view;
  }

  /**
   * Must clear the same fields that bind sets; a field added to one method has to be added to the
   * other.
   */
  @Override public void unbind(T target) {
    target.mToolbarView = null;
    target.mList = null;
    target.mLoadingView = null;
    target.mParticleDiffusionAnimView = null;
    target.mCommentContainer = null;
    target.mCommentShadow = null;
  }
}
