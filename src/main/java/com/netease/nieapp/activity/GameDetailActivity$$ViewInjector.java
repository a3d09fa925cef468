/*
 * Binds view fields of a GameDetailActivity to views looked up by resource id, and clears them
 * again. inject asks the ButterKnife finder to find each of twelve ids in the given source and
 * casts each result to its field's type. reset sets those same twelve fields back to null.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NieCircularProgressButton;
import com.netease.nieapp.view.NotifyScrollView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;

public class GameDetailActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is not found in source, so injection stops at that field
   * and the fields assigned before it keep their views. A view of an unexpected class fails the
   * cast the same way.
   */
  public static void inject(ButterKnife.Finder finder, final GameDetailActivity target, Object source) {
    target.mLoadingView = (LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
    target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    // mToolbarShadow and mDownloadButton take the found view without a cast, so any view type fits
    // them.
    target.mToolbarShadow = finder.findRequiredView(source, R.id.toolbar_shadow, StringDecoder.decode(""));
    target.mScrollView = (NotifyScrollView) finder.findRequiredView(source, R.id.scrollview, StringDecoder.decode(""));
    target.mContainer = (LinearLayout) finder.findRequiredView(source, R.id.container, StringDecoder.decode(""));
    target.mDownloadButton = finder.findRequiredView(source, R.id.download_btn, StringDecoder.decode(""));
    target.mDownloadButtonText = (TextView) finder.findRequiredView(source, R.id.download_btn_text, StringDecoder.decode(""));
    target.mDownloadButtonIcon = (ImageView) finder.findRequiredView(source, R.id.download_btn_icon, StringDecoder.decode(""));
    target.mAddButton = (NieCircularProgressButton) finder.findRequiredView(source, R.id.add_btn, StringDecoder.decode(""));
    target.mAddButtonIcon = (ImageView) finder.findRequiredView(source, R.id.add_icon, StringDecoder.decode(""));
    target.mAddButtonText = (TextView) finder.findRequiredView(source, R.id.add_text, StringDecoder.decode(""));
    target.mParticleDiffusionAnimView = (ParticleDiffusionAnimView) finder.findRequiredView(source, R.id.particle_diffusion_anim_view, StringDecoder.decode(""));
  }

  /**
   * Nulls exactly the fields inject assigns, dropping the activity's references to those views.
   * The fields hold views again only after another inject.
   */
  public static void reset(GameDetailActivity target) {
    target.mLoadingView = null;
    target.mToolbar = null;
    target.mToolbarShadow = null;
    target.mScrollView = null;
    target.mContainer = null;
    target.mDownloadButton = null;
    target.mDownloadButtonText = null;
    target.mDownloadButtonIcon = null;
    target.mAddButton = null;
    target.mAddButtonIcon = null;
    target.mAddButtonText = null;
    target.mParticleDiffusionAnimView = null;
  }
}
