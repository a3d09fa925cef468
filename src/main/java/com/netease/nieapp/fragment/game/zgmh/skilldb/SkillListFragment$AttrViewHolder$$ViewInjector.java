package com.netease.nieapp.fragment.game.zgmh.skilldb;

import text.codec.StringDecoder;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SkillListFragment$AttrViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SkillListFragment.AttrViewHolder target, Object source) {
    target.attr = (TextView) finder.findRequiredView(source, R.id.attr, StringDecoder.decode(""));
    // Both lookups must succeed, so a missing view stops binding.
    target.value = (TextView) finder.findRequiredView(source, R.id.value, StringDecoder.decode(""));
  }

  public static void reset(SkillListFragment.AttrViewHolder target) {
    target.attr = null;
    target.value = null;
  }
}
