/*
 * Connects each view field of SkillAdapter.ViewHolder to the view with the matching id under the
 * given source, casting where the field has a narrower type than View. unbind clears all fourteen
 * fields again.
 */
package com.netease.nieapp.adapter.game.stzb;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SkillAdapter$ViewHolder$$ViewBinder<T extends com.netease.nieapp.adapter.game.stzb.SkillAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: a missing id makes the finder fail, and the description string names
   * the field in that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.select_btn, "field 'selectBtn'");
    target.selectBtn = finder.castView(view, R.id.select_btn, "field 'selectBtn'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // basicLabel, obtainSourceContainer and studyCountContainer are plain View fields, so they are
    // assigned without a cast.
    view = finder.findRequiredView(source, R.id.basic, "field 'basicLabel'");
    target.basicLabel = view;
    view = finder.findRequiredView(source, R.id.zhanfa_type, "field 'skillType'");
    target.skillType = finder.castView(view, R.id.zhanfa_type, "field 'skillType'");
    view = finder.findRequiredView(source, R.id.soldier_type, "field 'soldierType'");
    target.soldierType = finder.castView(view, R.id.soldier_type, "field 'soldierType'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.probability, "field 'probability'");
    target.probability = finder.castView(view, R.id.probability, "field 'probability'");
    view = finder.findRequiredView(source, R.id.target_show, "field 'targetShow'");
    target.targetShow = finder.castView(view, R.id.target_show, "field 'targetShow'");
    view = finder.findRequiredView(source, R.id.skill_desc, "field 'skill_desc'");
    target.skill_desc = finder.castView(view, R.id.skill_desc, "field 'skill_desc'");
    view = finder.findRequiredView(source, R.id.obtain_source_container, "field 'obtainSourceContainer'");
    target.obtainSourceContainer = view;
    view = finder.findRequiredView(source, R.id.obtain_source, "field 'obtainSource'");
    target.obtainSource = finder.castView(view, R.id.obtain_source, "field 'obtainSource'");
    view = finder.findRequiredView(source, R.id.study_count_container, "field 'studyCountContainer'");
    target.studyCountContainer = view;
    view = finder.findRequiredView(source, R.id.study_count, "field 'studyCount'");
    target.studyCount = finder.castView(view, R.id.study_count, "field 'studyCount'");
  }

  /**
   * Nulls every field that bind set, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.selectBtn = null;
    target.name = null;
    target.basicLabel = null;
    target.skillType = null;
    target.soldierType = null;
    target.distance = null;
    target.probability = null;
    target.targetShow = null;
    target.skill_desc = null;
    target.obtainSourceContainer = null;
    target.obtainSource = null;
    target.studyCountContainer = null;
    target.studyCount = null;
  }
}
