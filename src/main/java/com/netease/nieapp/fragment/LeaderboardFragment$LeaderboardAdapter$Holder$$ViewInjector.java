/*
 * Fills the six child views of one leaderboard row holder, looking each one up by resource id in a
 * source, and nulls the same six fields on reset.
 */
package com.netease.nieapp.fragment;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

// Generated code from Butter Knife. Do not modify!
public class LeaderboardFragment$LeaderboardAdapter$Holder$$ViewInjector {
  /**
   * Because findRequiredView fails on a missing id, inject either sets all six fields or stops at
   * the first absent one, with the fields before it already assigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.fragment.LeaderboardFragment.LeaderboardAdapter.Holder target, Object source) {
    target.headIcon = (de.hdodenhof.circleimageview.CircleImageView) finder.findRequiredView(source, R.id.head_icon, text.codec.StringDecoder.decode(""));
    target.medal = (android.widget.ImageView) finder.findRequiredView(source, R.id.medal, text.codec.StringDecoder.decode(""));
    target.infoContainer = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.info_container, text.codec.StringDecoder.decode(""));
    target.rankValue = (android.widget.TextView) finder.findRequiredView(source, R.id.rank_value, text.codec.StringDecoder.decode(""));
    target.order = (android.widget.TextView) finder.findRequiredView(source, R.id.order, text.codec.StringDecoder.decode(""));
    target.iconsContainer = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.icons_container, text.codec.StringDecoder.decode(""));
  }

  /**
   * Leaves the holder with no view references, and a later inject call can fill it again.
   */
  public static void reset(com.netease.nieapp.fragment.LeaderboardFragment.LeaderboardAdapter.Holder target) {
    target.headIcon = null;
    target.medal = null;
    target.infoContainer = null;
    target.rankValue = null;
    target.order = null;
    target.iconsContainer = null;
  }
}
