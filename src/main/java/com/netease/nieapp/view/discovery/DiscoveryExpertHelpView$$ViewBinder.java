/*
 * Butter Knife ViewBinder for DiscoveryExpertHelpView. bind looks up each id in source with
 * findRequiredView, which reports the quoted field name when the id is absent. castView then
 * converts the view to the field's declared type. mRoot and mVisitMore keep the plain View. unbind
 * clears the same fields so the target stops holding those views.
 */
package com.netease.nieapp.view.discovery;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.netease.nieapp.R;

public class DiscoveryExpertHelpView$$ViewBinder<T extends DiscoveryExpertHelpView> implements ViewBinder<T> {
  /**
   * Fields are filled in a fixed order, and the first missing id stops the binding.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.label_view, "field 'mLabelView'");
    target.mLabelView = finder.castView(view, R.id.label_view, "field 'mLabelView'");
    view = finder.findRequiredView(source, R.id.expert_banner, "field 'mExpertBannerRoot'");
    target.mExpertBannerRoot = finder.castView(view, R.id.expert_banner, "field 'mExpertBannerRoot'");
    view = finder.findRequiredView(source, R.id.banner_img, "field 'mBannerImage'");
    target.mBannerImage = finder.castView(view, R.id.banner_img, "field 'mBannerImage'");
    view = finder.findRequiredView(source, R.id.view_count_root, "field 'mViewCountRoot'");
    target.mViewCountRoot = finder.castView(view, R.id.view_count_root, "field 'mViewCountRoot'");
    view = finder.findRequiredView(source, R.id.topic, "field 'mTopic'");
    target.mTopic = finder.castView(view, R.id.topic, "field 'mTopic'");
    view = finder.findRequiredView(source, R.id.game_name, "field 'mGameName'");
    target.mGameName = finder.castView(view, R.id.game_name, "field 'mGameName'");
    view = finder.findRequiredView(source, R.id.expert_desc, "field 'mExpertDesc'");
    target.mExpertDesc = finder.castView(view, R.id.expert_desc, "field 'mExpertDesc'");
    view = finder.findRequiredView(source, R.id.expert_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.expert_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.visit_more, "field 'mVisitMore'");
    target.mVisitMore = view;
  }

  /**
   * Must list every field set in bind; a field left out here keeps its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRoot = null;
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
