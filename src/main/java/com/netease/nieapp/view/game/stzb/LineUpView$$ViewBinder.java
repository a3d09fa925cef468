/*
 * Fills the lineup view's five view-array fields by looking up each listed id in the source and
 * casting the result, and clears the same fields again on unbind. Array order follows the numeric
 * suffix of the ids, so element i of each array is the view numbered i+1. The lineup view relies
 * on that order when it indexes slots.
 */
package com.netease.nieapp.view.game.stzb;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

/**
 * Typed on LineUpView or a subclass because the fields it assigns are package-private members of
 * that class in this same package.
 */
public class LineUpView$$ViewBinder<T extends LineUpView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails instead of returning null when an id is absent from the inflated
    // layout, and the quoted field name goes into that failure's message. Each hero array holds
    // three views, one per hero slot.
    target.mHeroAvatars = ButterKnife.Finder.arrayOf(new ImageView[] {
        (ImageView) finder.findRequiredView(source, R.id.hero_avatar_1, "field 'mHeroAvatars'"),
        (ImageView) finder.findRequiredView(source, R.id.hero_avatar_2, "field 'mHeroAvatars'"),
        (ImageView) finder.findRequiredView(source, R.id.hero_avatar_3, "field 'mHeroAvatars'")
    });
    target.mHeroNotConfigs = ButterKnife.Finder.arrayOf(new TextView[] {
        (TextView) finder.findRequiredView(source, R.id.hero_not_config_1, "field 'mHeroNotConfigs'"),
        (TextView) finder.findRequiredView(source, R.id.hero_not_config_2, "field 'mHeroNotConfigs'"),
        (TextView) finder.findRequiredView(source, R.id.hero_not_config_3, "field 'mHeroNotConfigs'")
    });
    target.mHeroNames = ButterKnife.Finder.arrayOf(new TextView[] {
        (TextView) finder.findRequiredView(source, R.id.hero_name_1, "field 'mHeroNames'"),
        (TextView) finder.findRequiredView(source, R.id.hero_name_2, "field 'mHeroNames'"),
        (TextView) finder.findRequiredView(source, R.id.hero_name_3, "field 'mHeroNames'")
    });
    // Each skill array holds nine views, three per hero in hero order, so skill index 4 is the
    // second skill of the second hero.
    target.mSkillIcons = ButterKnife.Finder.arrayOf(new ImageView[] {
        (ImageView) finder.findRequiredView(source, R.id.skill_icon_1, "field 'mSkillIcons'"),
        (ImageView) finder.findRequiredView(source, R.id.skill_icon_2, "field 'mSkillIcons'"),
        (ImageView) finder.findRequiredView(source, R.id.skill_icon_3, "field 'mSkillIcons'"),
        (ImageView) finder.findRequiredView(source, R.id.skill_icon_4, "field 'mSkillIcons'"),
        (ImageView) finder.findRequiredView(source, R.id.skill_icon_5, "field 'mSkillIcons'"),
        (ImageView) finder.findRequiredView(source, R.id.skill_icon_6, "field 'mSkillIcons'"),
        (ImageView) finder.findRequiredView(source, R.id.skill_icon_7, "field 'mSkillIcons'"),
        (ImageView) finder.findRequiredView(source, R.id.skill_icon_8, "field 'mSkillIcons'"),
        (ImageView) finder.findRequiredView(source, R.id.skill_icon_9, "field 'mSkillIcons'")
    });
    target.mSkillNames = ButterKnife.Finder.arrayOf(new TextView[] {
        (TextView) finder.findRequiredView(source, R.id.skill_name_1, "field 'mSkillNames'"),
        (TextView) finder.findRequiredView(source, R.id.skill_name_2, "field 'mSkillNames'"),
        (TextView) finder.findRequiredView(source, R.id.skill_name_3, "field 'mSkillNames'"),
        (TextView) finder.findRequiredView(source, R.id.skill_name_4, "field 'mSkillNames'"),
        (TextView) finder.findRequiredView(source, R.id.skill_name_5, "field 'mSkillNames'"),
        (TextView) finder.findRequiredView(source, R.id.skill_name_6, "field 'mSkillNames'"),
        (TextView) finder.findRequiredView(source, R.id.skill_name_7, "field 'mSkillNames'"),
        (TextView) finder.findRequiredView(source, R.id.skill_name_8, "field 'mSkillNames'"),
        (TextView) finder.findRequiredView(source, R.id.skill_name_9, "field 'mSkillNames'")
    });
  }

  /**
   * Drops every reference bound above. reset and the bind helpers in the view dereference these
   * arrays, so they must not run after this.
   */
  @Override
  public void unbind(T target) {
    target.mHeroAvatars = null;
    target.mHeroNotConfigs = null;
    target.mHeroNames = null;
    target.mSkillIcons = null;
    target.mSkillNames = null;
  }
}
