/*
 * Binds and clears the view fields of a GameDetailHeaderView through ButterKnife's Finder. inject
 * looks up each view by resource ID in source and casts it to its field's type, and reset nulls
 * the same eight fields so the target no longer holds the views.
 */
package com.netease.nieapp.view.gamedetail;

import text.codec.StringDecoder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class GameDetailHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.view.gamedetail.GameDetailHeaderView target, Object source) {
    // findRequiredView throws if an ID is absent from source, so every listed ID must exist in the
    // inflated layout; the decoded string is the description given for each lookup.
    target.mGameIcon = (ImageView) finder.findRequiredView(source, R.id.game_icon, StringDecoder.decode(""));
    target.mGameName = (TextView) finder.findRequiredView(source, R.id.game_name, StringDecoder.decode(""));
    target.mDetail1 = (TextView) finder.findRequiredView(source, R.id.detail1, StringDecoder.decode(""));
    target.mPhrase = (TextView) finder.findRequiredView(source, R.id.phrase, StringDecoder.decode(""));
    // mLikeWrapper is kept as a plain View with no cast, unlike the other fields.
    target.mLikeWrapper = finder.findRequiredView(source, R.id.like, StringDecoder.decode(""));
    target.mLike = (TextView) finder.findRequiredView(source, R.id.like_count, StringDecoder.decode(""));
    target.mLikeImage = (ImageView) finder.findRequiredView(source, R.id.like_img, StringDecoder.decode(""));
    target.mLikePlaceHolder = (TextView) finder.findRequiredView(source, R.id.like_place_holder, StringDecoder.decode(""));
  }

  /**
   * Must clear exactly the fields that inject sets, so any new binding belongs in both methods.
   */
  public static void reset(com.netease.nieapp.view.gamedetail.GameDetailHeaderView target) {
    target.mGameIcon = null;
    target.mGameName = null;
    target.mDetail1 = null;
    target.mPhrase = null;
    target.mLikeWrapper = null;
    target.mLike = null;
    target.mLikeImage = null;
    target.mLikePlaceHolder = null;
  }
}
