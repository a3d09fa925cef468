package com.netease.nieapp.fragment.game.zgmh.skilldb;

import text.codec.StringDecoder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SkillListFragment$ItemViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SkillListFragment.ItemViewHolder target, Object source) {
    // Each lookup throws if its id is absent, so the layout must hold all five views.
    target.icon = (ImageView) finder.findRequiredView(source, R.id.icon, StringDecoder.decode(""));
    target.iconMask = (ImageView) finder.findRequiredView(source, R.id.icon_mask, StringDecoder.decode(""));
    target.name = (TextView) finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
    target.basicAttrs = (LinearLayout) finder.findRequiredView(source, R.id.basic_attrs, StringDecoder.decode(""));
    target.skillDescs = (LinearLayout) finder.findRequiredView(source, R.id.skill_descs, StringDecoder.decode(""));
  }

  public static void reset(SkillListFragment.ItemViewHolder target) {
    target.icon = null;
    target.iconMask = null;
    target.name = null;
    target.basicAttrs = null;
    target.skillDescs = null;
  }
}
