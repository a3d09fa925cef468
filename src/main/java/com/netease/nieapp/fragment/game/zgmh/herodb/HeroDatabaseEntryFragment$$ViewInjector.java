/*
 * Binds a fragment's tab strip and view pager from a source view hierarchy by resource id, and
 * reset clears both references again.
 */
package com.netease.nieapp.fragment.game.zgmh.herodb;

import text.codec.StringDecoder;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;

public class HeroDatabaseEntryFragment$$ViewInjector {
  /**
   * Each lookup fails if its id is absent from source, and each cast assumes the layout uses the
   * matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final HeroDatabaseEntryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_tab, StringDecoder.decode(""));
    target.mPagerTab = (NiePagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.pager, StringDecoder.decode(""));
    target.mPager = (ViewPager) view;
  }

  public static void reset(HeroDatabaseEntryFragment target) {
    target.mPagerTab = null;
    target.mPager = null;
  }
}
