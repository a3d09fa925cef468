/*
 * Assigns five views of a VideoListHeaderLayout to the layout's fields and clears them in reset: a
 * pager, its indicator, a tab view, a title and an info container. Each id is required, so inject
 * fails if source lacks one.
 */
package com.netease.nieapp.view.video;

import text.codec.StringDecoder;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.CirclePagerIndicator;
import com.netease.nieapp.view.TabView;

public class VideoListHeaderLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, VideoListHeaderLayout target, Object source) {
    target.mPager = (ViewPager) finder.findRequiredView(source, R.id.pager, StringDecoder.decode(""));
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.title, StringDecoder.decode(""));
    // The indicator is looked up by R.id.pager_indicator, whose name differs from the field's, and
    // it must be a CirclePagerIndicator.
    target.mIndicator = (CirclePagerIndicator) finder.findRequiredView(source, R.id.pager_indicator, StringDecoder.decode(""));
    target.mTabView = (TabView) finder.findRequiredView(source, R.id.tabview, StringDecoder.decode(""));
    target.mInfoContainer = finder.findRequiredView(source, R.id.info_container, StringDecoder.decode(""));
  }

  public static void reset(VideoListHeaderLayout target) {
    target.mPager = null;
    target.mTitle = null;
    target.mIndicator = null;
    target.mTabView = null;
    target.mInfoContainer = null;
  }
}
