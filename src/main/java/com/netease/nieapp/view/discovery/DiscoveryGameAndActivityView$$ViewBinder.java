/*
 * Binds the views of a DiscoveryGameAndActivityView onto its fields by resource id and nulls them
 * all again on unbind. The host calls ButterKnife.bind(this) after inflating its block, so each id
 * is looked up in the host's own view tree. That tree holds the banner image, mask and its click
 * container, the game detail line views, the view count widget, the row list container and the
 * visit-more button. Every lookup is required, so a missing id stops binding for the whole view.
 */
package com.netease.nieapp.view.discovery;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class DiscoveryGameAndActivityView$$ViewBinder<T extends DiscoveryGameAndActivityView> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field description is used only in the error raised when an id cannot be found or
   * cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // mRoot and mBannerMask are declared as plain View, so they skip castView; every other field
    // is cast to its declared widget type.
    target.mRoot = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mLabelView = finder.castView(finder.findRequiredView(source, R.id.label_view, "field 'mLabelView'"), R.id.label_view, "field 'mLabelView'");
    target.mBannerContainer = finder.castView(finder.findRequiredView(source, R.id.banner_container, "field 'mBannerContainer'"), R.id.banner_container, "field 'mBannerContainer'");
    target.mBannerImageView = finder.castView(finder.findRequiredView(source, R.id.banner_img, "field 'mBannerImageView'"), R.id.banner_img, "field 'mBannerImageView'");
    target.mBannerMask = finder.findRequiredView(source, R.id.banner_mask, "field 'mBannerMask'");
    target.mDetailInfoContainer = finder.castView(finder.findRequiredView(source, R.id.detail_info_container, "field 'mDetailInfoContainer'"), R.id.detail_info_container, "field 'mDetailInfoContainer'");
    target.mDetailIcon = finder.castView(finder.findRequiredView(source, R.id.detail_icon, "field 'mDetailIcon'"), R.id.detail_icon, "field 'mDetailIcon'");
    target.mDetailFirstLineContainer = finder.castView(finder.findRequiredView(source, R.id.detail_first_line_container, "field 'mDetailFirstLineContainer'"), R.id.detail_first_line_container, "field 'mDetailFirstLineContainer'");
    target.mDetailFirstLineTitle = finder.castView(finder.findRequiredView(source, R.id.detail_first_line_title, "field 'mDetailFirstLineTitle'"), R.id.detail_first_line_title, "field 'mDetailFirstLineTitle'");
    target.mDetailSecondLineTitle = finder.castView(finder.findRequiredView(source, R.id.detail_second_line_title, "field 'mDetailSecondLineTitle'"), R.id.detail_second_line_title, "field 'mDetailSecondLineTitle'");
    target.mDetailSecondLineDesc = finder.castView(finder.findRequiredView(source, R.id.detail_second_line_desc, "field 'mDetailSecondLineDesc'"), R.id.detail_second_line_desc, "field 'mDetailSecondLineDesc'");
    target.mViewCountRoot = finder.castView(finder.findRequiredView(source, R.id.view_count_root, "field 'mViewCountRoot'"), R.id.view_count_root, "field 'mViewCountRoot'");
    // mListContainer receives the row views that bindData builds, so updateViewCount can index
    // into its children after this binding.
    target.mListContainer = finder.castView(finder.findRequiredView(source, R.id.list_container, "field 'mListContainer'"), R.id.list_container, "field 'mListContainer'");
    target.mVisitMore = finder.castView(finder.findRequiredView(source, R.id.visit_more, "field 'mVisitMore'"), R.id.visit_more, "field 'mVisitMore'");
  }

  /**
   * Clears all fourteen references that bind assigned, in the same order, leaving the host's
   * fields null until it binds again.
   */
  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mLabelView = null;
    target.mBannerContainer = null;
    target.mBannerImageView = null;
    target.mBannerMask = null;
    target.mDetailInfoContainer = null;
    target.mDetailIcon = null;
    target.mDetailFirstLineContainer = null;
    target.mDetailFirstLineTitle = null;
    target.mDetailSecondLineTitle = null;
    target.mDetailSecondLineDesc = null;
    target.mViewCountRoot = null;
    target.mListContainer = null;
    target.mVisitMore = null;
  }
}
