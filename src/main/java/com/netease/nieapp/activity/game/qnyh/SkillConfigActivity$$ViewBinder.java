/*
 * Binds SkillConfigActivity's annotated view fields to views looked up by id in the given source,
 * and wires the save view's click to onSaveClicked. unbind clears the same ten fields so the
 * activity stops referencing its views.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ExpandedGridView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class SkillConfigActivity$$ViewBinder<T extends SkillConfigActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field
    // description goes into its message. castView then converts the result to the field's declared
    // type.
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mLoading = finder.castView(finder.findRequiredView(source, R.id.loading, "field 'mLoading'"), R.id.loading, "field 'mLoading'");
    // The two title fields are declared as plain View, so they need no cast.
    target.mNegativeSkillTitle = finder.findRequiredView(source, R.id.negative_skill_title, "field 'mNegativeSkillTitle'");
    target.mStuntSkillTitle = finder.findRequiredView(source, R.id.stunt_skill_title, "field 'mStuntSkillTitle'");
    target.mPositiveSkillGrid = finder.castView(finder.findRequiredView(source, R.id.positive_skill_grid, "field 'mPositiveSkillGrid'"), R.id.positive_skill_grid, "field 'mPositiveSkillGrid'");
    target.mNegativeSkillGrid = finder.castView(finder.findRequiredView(source, R.id.negative_skill_grid, "field 'mNegativeSkillGrid'"), R.id.negative_skill_grid, "field 'mNegativeSkillGrid'");
    target.mStuntSkillGrid = finder.castView(finder.findRequiredView(source, R.id.stunt_skill_grid, "field 'mStuntSkillGrid'"), R.id.stunt_skill_grid, "field 'mStuntSkillGrid'");
    target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'"), R.id.scrollview, "field 'mScrollView'");
    target.mSaveContainer = (View) finder.findRequiredView(source, R.id.save_container, "field 'mSaveContainer'");
    // The description names both the field and the method, because one lookup serves both the
    // assignment and the click binding.
    view = finder.findRequiredView(source, R.id.save, "field 'mSave' and method 'onSaveClicked'");
    target.mSave = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // onSaveClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on the save view.
    target.mToolbar = null;
    target.mLoading = null;
    target.mNegativeSkillTitle = null;
    target.mStuntSkillTitle = null;
    target.mPositiveSkillGrid = null;
    target.mNegativeSkillGrid = null;
    target.mStuntSkillGrid = null;
    target.mScrollView = null;
    target.mSaveContainer = null;
    target.mSave = null;
  }
}
