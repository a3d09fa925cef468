/*
 * Fills a GameEventAdapter Holder with eight child views looked up by id in one list row, and
 * reset sets the same eight fields back to null. The two top dividers are stored as plain views
 * with no cast, while the other six are cast to their widget or custom view types. Inject has to
 * run before the Holder's fields are read.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioImageView;
import com.netease.nieapp.view.ViewCountView;

public class GameActListActivity$GameEventAdapter$Holder$$ViewInjector {
  /**
   * Here source is the row view handed to the finder, and every id below must exist in that row's
   * layout. findRequiredView is the required form of the lookup, so a row without one of these ids
   * does not bind.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.GameActListActivity.GameEventAdapter.Holder target, Object source) {
    target.topFirstDivider = finder.findRequiredView(source, R.id.top_first_divider, StringDecoder.decode(""));
    target.topSecondDivider = finder.findRequiredView(source, R.id.top_second_divider, StringDecoder.decode(""));
    target.tipIcon = (ImageView) finder.findRequiredView(source, R.id.end_tip_icon, StringDecoder.decode(""));
    target.tipText = (TextView) finder.findRequiredView(source, R.id.end_tip_text, StringDecoder.decode(""));
    target.timeText = (TextView) finder.findRequiredView(source, R.id.time, StringDecoder.decode(""));
    target.bannerContainer = (FrameLayout) finder.findRequiredView(source, R.id.banner_container, StringDecoder.decode(""));
    target.banner = (RatioImageView) finder.findRequiredView(source, R.id.banner, StringDecoder.decode(""));
    target.viewCountRoot = (ViewCountView) finder.findRequiredView(source, R.id.view_count_root, StringDecoder.decode(""));
  }

  /**
   * Clears every field that inject assigned, so the Holder keeps no view references once reset has
   * run.
   */
  public static void reset(com.netease.nieapp.activity.GameActListActivity.GameEventAdapter.Holder target) {
    target.topFirstDivider = null;
    target.topSecondDivider = null;
    target.tipIcon = null;
    target.tipText = null;
    target.timeText = null;
    target.bannerContainer = null;
    target.banner = null;
    target.viewCountRoot = null;
  }
}
