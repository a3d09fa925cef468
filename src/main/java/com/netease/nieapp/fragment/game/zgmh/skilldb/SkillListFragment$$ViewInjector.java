/*
 * Looks up the fragment's list view in the given source by resource id and stores it on the
 * target; reset nulls it again.
 */
package com.netease.nieapp.fragment.game.zgmh.skilldb;

import text.codec.StringDecoder;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SkillListFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SkillListFragment target, Object source) {
    // The lookup throws if the layout has no such view.
    target.mList = (ListView) finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
  }

  public static void reset(SkillListFragment target) {
    target.mList = null;
  }
}
