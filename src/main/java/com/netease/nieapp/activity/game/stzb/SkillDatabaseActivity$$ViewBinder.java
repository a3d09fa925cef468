/*
 * Connects the activity's view fields to views in its inflated layout and disconnects them again.
 * bind looks up each id in source through the Finder and stores the result on the target, casting
 * where the field has a typed widget type. unbind nulls the same twelve fields, so it belongs
 * after bind on the same target.
 */
package com.netease.nieapp.activity.game.stzb;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class SkillDatabaseActivity$$ViewBinder<T extends SkillDatabaseActivity> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any one of these ids fails here
   * instead of leaving a field null; the quoted field name only labels that failure. Containers,
   * the shadow and the divider are stored as plain View without castView, while the loading view,
   * toolbar, list and the three text views are cast to their declared types.
   */
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (ToolbarView) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.param_container, "field 'mParamContainer'");
        target.mParamContainer = view;
        view = finder.findRequiredView(source, R.id.param_container_shadow, "field 'mParamContainerShadow'");
        target.mParamContainerShadow = view;
        view = finder.findRequiredView(source, R.id.zhanfa_type_container, "field 'mSkillTypeContainer'");
        target.mSkillTypeContainer = view;
        view = finder.findRequiredView(source, R.id.soldier_type_container, "field 'mSoldierTypeContainer'");
        target.mSoldierTypeContainer = view;
        view = finder.findRequiredView(source, R.id.soldier_type_container_divider, "field 'mSoldierTypeContainerDivider'");
        target.mSoldierTypeContainerDivider = view;
        view = finder.findRequiredView(source, R.id.target_type_container, "field 'mTargetTypeContainer'");
        target.mTargetTypeContainer = view;
        view = finder.findRequiredView(source, R.id.zhanfa_type, "field 'mSkillTypeTextView'");
        target.mSkillTypeTextView = (TextView) finder.castView(view, R.id.zhanfa_type, "field 'mSkillTypeTextView'");
        view = finder.findRequiredView(source, R.id.soldier_type, "field 'mSoldierTypeTextView'");
        target.mSoldierTypeTextView = (TextView) finder.castView(view, R.id.soldier_type, "field 'mSoldierTypeTextView'");
        view = finder.findRequiredView(source, R.id.target_type, "field 'mTargetTypeTextView'");
        target.mTargetTypeTextView = (TextView) finder.castView(view, R.id.target_type, "field 'mTargetTypeTextView'");
  }

  /**
   * Clears each field that bind set, so the target no longer holds references to those views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mLoadingView = null;
    target.mToolbar = null;
    target.mListView = null;
    target.mParamContainer = null;
    target.mParamContainerShadow = null;
    target.mSkillTypeContainer = null;
    target.mSoldierTypeContainer = null;
    target.mSoldierTypeContainerDivider = null;
    target.mTargetTypeContainer = null;
    target.mSkillTypeTextView = null;
    target.mSoldierTypeTextView = null;
    target.mTargetTypeTextView = null;
  }
}
