/*
 * Binds eight child views of a DiscoveryTreasureView to its fields through ButterKnife's Finder.
 * inject looks up each view by resource id inside source and casts it to the field's type. reset
 * nulls the same eight fields, so inject should run once the layout exists and reset once the
 * views are no longer needed.
 */
package com.netease.nieapp.view.discovery;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioImageView;
import com.netease.nieapp.view.ViewCountView;

public class DiscoveryTreasureView$$ViewInjector {
  /**
   * Each lookup is required, so a missing id makes findRequiredView throw and stops inject
   * partway, leaving earlier fields set and later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final DiscoveryTreasureView target, Object source) {
    View view;
    // The one local view is reused for every lookup, and each result is cast to its field's
    // declared type, so an id that names a different widget class throws ClassCastException.
    view = finder.findRequiredView(source, R.id.label_view, StringDecoder.decode(""));
    target.mLabelView = (DiscoveryLabelView) view;
    view = finder.findRequiredView(source, R.id.treasure_item_container, StringDecoder.decode(""));
    target.mTreasureItemContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.banner_img, StringDecoder.decode(""));
    target.mBannerImage = (RatioImageView) view;
    view = finder.findRequiredView(source, R.id.view_count_root, StringDecoder.decode(""));
    target.mViewCountRoot = (ViewCountView) view;
    view = finder.findRequiredView(source, R.id.game_name, StringDecoder.decode(""));
    target.mGameName = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, StringDecoder.decode(""));
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.desc, StringDecoder.decode(""));
    target.mDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.visit_more, StringDecoder.decode(""));
    target.mVisitMore = (LinearLayout) view;
  }

  /**
   * Clears exactly the fields inject assigns, dropping the target's references without changing
   * the views themselves.
   */
  public static void reset(DiscoveryTreasureView target) {
    target.mLabelView = null;
    target.mTreasureItemContainer = null;
    target.mBannerImage = null;
    target.mViewCountRoot = null;
    target.mGameName = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mVisitMore = null;
  }
}
