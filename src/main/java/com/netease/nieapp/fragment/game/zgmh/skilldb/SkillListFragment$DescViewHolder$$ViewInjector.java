package com.netease.nieapp.fragment.game.zgmh.skilldb;

import text.codec.StringDecoder;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SkillListFragment$DescViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SkillListFragment.DescViewHolder target, Object source) {
    target.desc = (TextView) finder.findRequiredView(source, R.id.skill_desc, StringDecoder.decode(""));
  }

  /**
   * Clearing here means the holder holds no stale view.
   */
  public static void reset(SkillListFragment.DescViewHolder target) {
    target.desc = null;
  }
}
