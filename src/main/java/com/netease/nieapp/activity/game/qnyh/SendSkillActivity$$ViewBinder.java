/*
 * Wires the SendSkillActivity fields and click handlers to views in a layout, using ButterKnife's
 * ViewBinder contract. bind looks up each id on the source through the Finder and stores the view
 * in the activity, casting it where the field is narrower than View. It also attaches debounced
 * click listeners that forward to the activity's handler methods. unbind undoes the field half of
 * this by setting every bound field back to null, and it leaves the listeners set during bind on
 * their views.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class SendSkillActivity$$ViewBinder<T extends com.netease.nieapp.activity.game.qnyh.SendSkillActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called with the activity as target, and the source is what the Finder searches. target is
   * final so that the anonymous listeners below can call into it.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each find-then-assign pair must finish before the
    // next lookup overwrites it.
    View view;
    // findRequiredView raises an error naming the quoted description if the id is absent. A layout
    // missing any of these ids therefore stops binding at that point instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView converts the view to the type of the field it is assigned to and reports the same
    // description if the view's type is incompatible.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.edit_name_container, "field 'mEditNameContainer'");
    target.mEditNameContainer = finder.castView(view, R.id.edit_name_container, "field 'mEditNameContainer'");
    view = finder.findRequiredView(source, R.id.edit_desc_container, "field 'mEditDescContainer'");
    target.mEditDescContainer = finder.castView(view, R.id.edit_desc_container, "field 'mEditDescContainer'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'mEditName'");
    target.mEditName = finder.castView(view, R.id.edit_name, "field 'mEditName'");
    view = finder.findRequiredView(source, R.id.edit_desc, "field 'mEditDesc'");
    target.mEditDesc = finder.castView(view, R.id.edit_desc, "field 'mEditDesc'");
    view = finder.findRequiredView(source, R.id.property_container, "field 'mPropertyContainer' and method 'onPropertyContainerClicked'");
    // Fields declared as plain View are assigned directly, without castView.
    target.mPropertyContainer = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks. doClick then calls the
    // package-private handler on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPropertyContainerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.property_divider, "field 'mPropertyDivider'");
    target.mPropertyDivider = view;
    view = finder.findRequiredView(source, R.id.property_value, "field 'mPropertyValue'");
    target.mPropertyValue = finder.castView(view, R.id.property_value, "field 'mPropertyValue'");
    view = finder.findRequiredView(source, R.id.skill_container, "field 'mSkillContainer' and method 'onSkillContainerClicked'");
    target.mSkillContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkillContainerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.skill_highlight, "field 'mSkillHighlight'");
    target.mSkillHighlight = finder.castView(view, R.id.skill_highlight, "field 'mSkillHighlight'");
    view = finder.findRequiredView(source, R.id.skill_divider, "field 'mSkillDivider'");
    target.mSkillDivider = view;
    view = finder.findRequiredView(source, R.id.positive_title, "field 'mPositiveTitle'");
    target.mPositiveTitle = view;
    view = finder.findRequiredView(source, R.id.positive_skill_grid, "field 'mPositiveGrid'");
    target.mPositiveGrid = finder.castView(view, R.id.positive_skill_grid, "field 'mPositiveGrid'");
    view = finder.findRequiredView(source, R.id.negative_title, "field 'mNegativeTitle'");
    target.mNegativeTitle = view;
    view = finder.findRequiredView(source, R.id.negative_skill_grid, "field 'mNegativeGrid'");
    target.mNegativeGrid = finder.castView(view, R.id.negative_skill_grid, "field 'mNegativeGrid'");
    view = finder.findRequiredView(source, R.id.stunt_title, "field 'mStuntTitle'");
    target.mStuntTitle = view;
    view = finder.findRequiredView(source, R.id.stunt_skill_grid, "field 'mStuntGrid'");
    target.mStuntGrid = finder.castView(view, R.id.stunt_skill_grid, "field 'mStuntGrid'");
    view = finder.findRequiredView(source, R.id.talent_container, "field 'mTalentContainer' and method 'onTalentContainerClicked'");
    target.mTalentContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTalentContainerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.talent_highlight, "field 'mTalentHighlight'");
    target.mTalentHighlight = finder.castView(view, R.id.talent_highlight, "field 'mTalentHighlight'");
    view = finder.findRequiredView(source, R.id.talent_divider, "field 'mTalentDivider'");
    target.mTalentDivider = view;
    view = finder.findRequiredView(source, R.id.talent_grid, "field 'mTalentGrid'");
    target.mTalentGrid = finder.castView(view, R.id.talent_grid, "field 'mTalentGrid'");
    // Routes the send button to onSendClicked, which runs the full validation and upload.
    view = finder.findRequiredView(source, R.id.send, "field 'mSend' and method 'onSendClicked'");
    target.mSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClicked();
      }
    });
  }

  /**
   * Nulls each of the 22 fields that bind assigned, in the same order as bind.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mEditNameContainer = null;
    target.mEditDescContainer = null;
    target.mEditName = null;
    target.mEditDesc = null;
    target.mPropertyContainer = null;
    target.mPropertyDivider = null;
    target.mPropertyValue = null;
    target.mSkillContainer = null;
    target.mSkillHighlight = null;
    target.mSkillDivider = null;
    target.mPositiveTitle = null;
    target.mPositiveGrid = null;
    target.mNegativeTitle = null;
    target.mNegativeGrid = null;
    target.mStuntTitle = null;
    target.mStuntGrid = null;
    target.mTalentContainer = null;
    target.mTalentHighlight = null;
    target.mTalentDivider = null;
    target.mTalentGrid = null;
    target.mSend = null;
  }
}
