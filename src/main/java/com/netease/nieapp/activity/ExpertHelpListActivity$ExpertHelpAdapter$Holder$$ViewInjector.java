/*
 * Fills one row holder of ExpertHelpListActivity's adapter with seven views, each looked up by
 * resource id in source. reset sets the same fields back to null. The source passed in decides
 * which row's views the holder gets, so each call wires the holder to one row only.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ViewCountView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExpertHelpListActivity$ExpertHelpAdapter$Holder$$ViewInjector {
  /**
   * A lookup fails if its id is missing from source, and a cast fails if the view found has a
   * different type. The row layout must therefore hold all seven views with these types.
   */
  public static void inject(ButterKnife.Finder finder, final ExpertHelpListActivity.ExpertHelpAdapter.Holder target, Object source) {
    target.bannerImg = (ImageView) finder.findRequiredView(source, R.id.banner_img, StringDecoder.decode(""));
    target.viewCountRoot = (ViewCountView) finder.findRequiredView(source, R.id.view_count_root, StringDecoder.decode(""));
    target.topic = (TextView) finder.findRequiredView(source, R.id.topic, StringDecoder.decode(""));
    target.gameName = (TextView) finder.findRequiredView(source, R.id.game_name, StringDecoder.decode(""));
    target.expertAvatar = (CircleImageView) finder.findRequiredView(source, R.id.expert_avatar, StringDecoder.decode(""));
    target.expertDesc = (TextView) finder.findRequiredView(source, R.id.expert_desc, StringDecoder.decode(""));
    // footerDivider keeps the plain View type, so no cast is needed here.
    target.footerDivider = finder.findRequiredView(source, R.id.footer_divider, StringDecoder.decode(""));
  }

  /**
   * Sets all seven fields back to null, matching exactly the ones inject assigned.
   */
  public static void reset(ExpertHelpListActivity.ExpertHelpAdapter.Holder target) {
    target.bannerImg = null;
    target.viewCountRoot = null;
    target.topic = null;
    target.gameName = null;
    target.expertAvatar = null;
    target.expertDesc = null;
    target.footerDivider = null;
  }
}
