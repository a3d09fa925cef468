/*
 * Binds the views of one lineup row holder and later clears them. inject fills fourteen holder
 * fields from the row view through the ButterKnife finder, and reset sets those same fourteen
 * fields to null. Eleven lookups are required and three are optional (the user icon, the badge and
 * the user name), so a row layout without those three ids still binds.
 */
package com.netease.nieapp.fragment.game.zgmh.embattle_strategy;

import text.codec.StringDecoder;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EmbattleStrategyListFragment$LineupsAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.fragment.game.zgmh.embattle_strategy.EmbattleStrategyListFragment.LineupsAdapter.Holder target, Object source) {
    target.mTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.title, StringDecoder.decode(""));
    target.mTime = (android.widget.TextView) finder.findRequiredView(source, R.id.time, StringDecoder.decode(""));
    target.mBody = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.body, StringDecoder.decode(""));
    target.mDesc = (com.netease.nieapp.view.CollapsedTextView) finder.findRequiredView(source, R.id.desc, StringDecoder.decode(""));
    target.mEmbattle = (android.widget.GridView) finder.findRequiredView(source, R.id.embattle, StringDecoder.decode(""));
    // mComment, mLike and mShare are stored as plain views with no cast, so any view type may
    // carry those ids.
    target.mComment = finder.findRequiredView(source, R.id.comment, StringDecoder.decode(""));
    target.mLike = finder.findRequiredView(source, R.id.like, StringDecoder.decode(""));
    target.mLikeImg = (android.widget.ImageView) finder.findRequiredView(source, R.id.like_img, StringDecoder.decode(""));
    target.mShare = finder.findRequiredView(source, R.id.share, StringDecoder.decode(""));
    target.mCommentCnt = (android.widget.TextView) finder.findRequiredView(source, R.id.comment_count, StringDecoder.decode(""));
    target.mLikeCnt = (android.widget.TextView) finder.findRequiredView(source, R.id.like_count, StringDecoder.decode(""));
    // Optional lookups yield null instead of throwing when the id is absent, so code that reads
    // headIcon, badge or username must handle null.
    target.headIcon = (com.netease.nieapp.view.HeadIconImageView) finder.findOptionalView(source, R.id.user_icon);
    target.badge = finder.findOptionalView(source, R.id.badge);
    target.username = (android.widget.TextView) finder.findOptionalView(source, R.id.user_name);
  }

  /**
   * Clears all fourteen fields, the optional ones included, so the holder keeps no view references
   * after reset.
   */
  public static void reset(com.netease.nieapp.fragment.game.zgmh.embattle_strategy.EmbattleStrategyListFragment.LineupsAdapter.Holder target) {
    target.mTitle = null;
    target.mTime = null;
    target.mBody = null;
    target.mDesc = null;
    target.mEmbattle = null;
    target.mComment = null;
    target.mLike = null;
    target.mLikeImg = null;
    target.mShare = null;
    target.mCommentCnt = null;
    target.mLikeCnt = null;
    target.headIcon = null;
    target.badge = null;
    target.username = null;
  }
}
