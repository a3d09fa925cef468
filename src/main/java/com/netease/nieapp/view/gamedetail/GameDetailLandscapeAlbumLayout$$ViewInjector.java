/*
 * Binds the ViewPager and CirclePagerIndicator of a GameDetailLandscapeAlbumLayout by resource ID
 * through ButterKnife, and reset nulls both fields again.
 */
package com.netease.nieapp.view.gamedetail;

import text.codec.StringDecoder;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.CirclePagerIndicator;

public class GameDetailLandscapeAlbumLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.view.gamedetail.GameDetailLandscapeAlbumLayout target, Object source) {
    // Each lookup throws if its ID is absent, and a view of another class fails the cast with
    // ClassCastException.
    target.mPager = (ViewPager) finder.findRequiredView(source, R.id.pager, StringDecoder.decode(""));
    target.mIndicator = (CirclePagerIndicator) finder.findRequiredView(source, R.id.pager_indicator, StringDecoder.decode(""));
  }

  public static void reset(com.netease.nieapp.view.gamedetail.GameDetailLandscapeAlbumLayout target) {
    target.mPager = null;
    target.mIndicator = null;
  }
}
