/*
 * Fills six view fields of a MainActivity by resource id through a ButterKnife finder, casting
 * three of them to their widget types, and reset sets the same six fields back to null.
 */
package com.netease.nieapp.activity;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class MainActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails at once, and the quoted text names the field in
   * that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.MainActivity target, Object source) {
    target.mViewPager = ((com.netease.nieapp.view.HScrollViewPager) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'"));
    target.mTabs = ((com.netease.nieapp.view.NiePagerSlidingTabStrip) finder.findRequiredView(source, R.id.tabs, "field 'mTabs'"));
    target.mToolbar = ((android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"));
    target.mMaskLayer = finder.findRequiredView(source, R.id.mask_layer, "field 'mMaskLayer'");
    target.mMoreRegionTipFinger = finder.findRequiredView(source, R.id.finger, "field 'mMoreRegionTipFinger'");
    target.mBtnGameImage = finder.findRequiredView(source, R.id.btn_game_image, "field 'mBtnGameImage'");
  }

  public static void reset(com.netease.nieapp.activity.MainActivity target) {
    target.mViewPager = null;
    target.mTabs = null;
    target.mToolbar = null;
    target.mMaskLayer = null;
    target.mMoreRegionTipFinger = null;
    target.mBtnGameImage = null;
  }
}
