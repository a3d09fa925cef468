/*
 * Wires the views of a DiscoveryGameAndActivityView card to its fields and clears them again.
 * inject looks up each required id in source with the ButterKnife finder, casts it to the field's
 * type and assigns it to target. reset sets the same thirteen fields back to null, and should run
 * once the bound views are no longer used.
 */
package com.netease.nieapp.view.discovery;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ViewCountView;

public class DiscoveryGameAndActivityView$$ViewInjector {
  /**
   * Because findRequiredView is used for every id, a layout that lacks any of the thirteen views
   * makes binding fail immediately instead of leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.view.discovery.DiscoveryGameAndActivityView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_view, StringDecoder.decode(""));
    target.mLabelView = (com.netease.nieapp.view.discovery.DiscoveryLabelView) view;
    view = finder.findRequiredView(source, R.id.banner_container, StringDecoder.decode(""));
    target.mBannerContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.banner_img, StringDecoder.decode(""));
    target.mBannerImageView = (ImageView) view;
    // banner_mask is kept as a plain View with no cast, so any view type placed at that id is
    // accepted.
    view = finder.findRequiredView(source, R.id.banner_mask, StringDecoder.decode(""));
    target.mBannerMask = view;
    view = finder.findRequiredView(source, R.id.detail_info_container, StringDecoder.decode(""));
    target.mDetailInfoContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.detail_icon, StringDecoder.decode(""));
    target.mDetailIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.detail_first_line_container, StringDecoder.decode(""));
    target.mDetailFirstLineContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.detail_first_line_title, StringDecoder.decode(""));
    target.mDetailFirstLineTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_second_line_title, StringDecoder.decode(""));
    target.mDetailSecondLineTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_second_line_desc, StringDecoder.decode(""));
    target.mDetailSecondLineDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_count_root, StringDecoder.decode(""));
    target.mViewCountRoot = (ViewCountView) view;
    // list_container and visit_more must both be LinearLayouts in the layout, or the casts here
    // throw a ClassCastException at bind time.
    view = finder.findRequiredView(source, R.id.list_container, StringDecoder.decode(""));
    target.mListContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.visit_more, StringDecoder.decode(""));
    target.mVisitMore = (LinearLayout) view;
  }

  /**
   * Nulls exactly the fields that inject assigned, in the same order, so that the card no longer
   * holds references to the inflated views.
   */
  public static void reset(com.netease.nieapp.view.discovery.DiscoveryGameAndActivityView target) {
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
