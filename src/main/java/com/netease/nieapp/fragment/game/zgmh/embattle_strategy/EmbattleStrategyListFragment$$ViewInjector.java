/*
 * Binds five views of the strategy list fragment's layout to its fields and later clears them.
 * inject looks up each view by resource id through the ButterKnife finder and casts it to the
 * field's type, and reset nulls the same fields.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EmbattleStrategyListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.fragment.game.zgmh.embattle_strategy.EmbattleStrategyListFragment target, Object source) {
    // Every lookup here is required, so a layout missing any of these ids makes the finder throw
    // rather than leave a field null.
    target.mList = (com.netease.nieapp.view.NiePullToRefreshListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mTextViewHolder = (android.widget.TextView) finder.findRequiredView(source, R.id.text_view_holder, StringDecoder.decode(""));
    target.mEmbattleBtn = (android.widget.ImageView) finder.findRequiredView(source, R.id.embattle_btn, StringDecoder.decode(""));
    target.mLoadingView = (com.netease.nieapp.view.LoadingView) finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
    target.mParticleDiffusionAnimView = (com.netease.nieapp.view.ParticleDiffusionAnimView) finder.findRequiredView(source, R.id.particle_diffusion_anim_view, StringDecoder.decode(""));
  }

  /**
   * Undoes inject by nulling the same five fields, so the fragment holds no view references until
   * inject runs again.
   */
  public static void reset(com.netease.nieapp.fragment.game.zgmh.embattle_strategy.EmbattleStrategyListFragment target) {
    target.mList = null;
    target.mTextViewHolder = null;
    target.mEmbattleBtn = null;
    target.mLoadingView = null;
    target.mParticleDiffusionAnimView = null;
  }
}
