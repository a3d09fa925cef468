package com.netease.nieapp.fragment.game.zgmh.skilldb;

import text.codec.StringDecoder;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;

public class SkillTypesDatabaseFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SkillTypesDatabaseFragment target, Object source) {
    // The tab strip is the app's own view class, cast straight from the found view.
    target.mTabs = (NiePagerSlidingTabStrip) finder.findRequiredView(source, R.id.tabs, StringDecoder.decode(""));
    // The pager is looked up under the skill pages id.
    target.mPages = (ViewPager) finder.findRequiredView(source, R.id.skill_pages, StringDecoder.decode(""));
  }

  public static void reset(SkillTypesDatabaseFragment target) {
    target.mTabs = null;
    target.mPages = null;
  }
}
