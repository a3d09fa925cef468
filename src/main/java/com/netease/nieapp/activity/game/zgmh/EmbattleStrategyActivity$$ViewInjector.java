/*
 * Binds the toolbar, tab strip and pager of the activity from source by id, and reset clears the
 * same three fields.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;
import com.netease.nieapp.view.ToolbarView;

// Generated code from Butter Knife. Do not modify!
public class EmbattleStrategyActivity$$ViewInjector {
  /**
   * Views are resolved in field order; a missing id or a widget of another type ends the method,
   * leaving later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.game.zgmh.EmbattleStrategyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mToolbar = (ToolbarView) view;
    view = finder.findRequiredView(source, R.id.pager_tab, StringDecoder.decode(""));
    target.mPagerTab = (NiePagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.pager, StringDecoder.decode(""));
    target.mPager = (ViewPager) view;
  }

  /**
   * Mirrors inject field for field so no view reference is kept.
   */
  public static void reset(com.netease.nieapp.activity.game.zgmh.EmbattleStrategyActivity target) {
    target.mToolbar = null;
    target.mPagerTab = null;
    target.mPager = null;
  }
}
