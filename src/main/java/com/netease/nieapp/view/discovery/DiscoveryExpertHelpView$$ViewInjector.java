/*
 * Wires the views of a DiscoveryExpertHelpView to its fields and later clears them again. inject
 * looks up each required view by resource id in source through the ButterKnife finder, casts it to
 * the field's declared type and stores it on target. reset nulls the same nine fields, so the pair
 * should be called in that order around the view's lifetime.
 */
package com.netease.nieapp.view.discovery;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioImageView;
import com.netease.nieapp.view.ViewCountView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DiscoveryExpertHelpView$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails here
   * rather than leaving a null field for later code to hit.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.view.discovery.DiscoveryExpertHelpView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_view, StringDecoder.decode(""));
    target.mLabelView = (com.netease.nieapp.view.discovery.DiscoveryLabelView) view;
    view = finder.findRequiredView(source, R.id.expert_banner, StringDecoder.decode(""));
    target.mExpertBannerRoot = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.banner_img, StringDecoder.decode(""));
    target.mBannerImage = (RatioImageView) view;
    view = finder.findRequiredView(source, R.id.view_count_root, StringDecoder.decode(""));
    target.mViewCountRoot = (ViewCountView) view;
    view = finder.findRequiredView(source, R.id.topic, StringDecoder.decode(""));
    target.mTopic = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_name, StringDecoder.decode(""));
    target.mGameName = (TextView) view;
    view = finder.findRequiredView(source, R.id.expert_desc, StringDecoder.decode(""));
    target.mExpertDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.expert_avatar, StringDecoder.decode(""));
    target.mAvatar = (CircleImageView) view;
    // visit_more is stored as a plain View with no cast, so any view type in the layout is
    // accepted for it.
    view = finder.findRequiredView(source, R.id.visit_more, StringDecoder.decode(""));
    target.mVisitMore = view;
  }

  /**
   * Clears exactly the fields that inject assigned, letting the inflated views be released once
   * the target no longer uses them.
   */
  public static void reset(com.netease.nieapp.view.discovery.DiscoveryExpertHelpView target) {
    target.mLabelView = null;
    target.mExpertBannerRoot = null;
    target.mBannerImage = null;
    target.mViewCountRoot = null;
    target.mTopic = null;
    target.mGameName = null;
    target.mExpertDesc = null;
    target.mAvatar = null;
    target.mVisitMore = null;
  }
}
