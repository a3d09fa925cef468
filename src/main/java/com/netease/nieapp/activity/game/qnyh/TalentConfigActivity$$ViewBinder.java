/*
 * Connects a TalentConfigActivity's fields and click handlers to views found in `source`, and
 * clears those fields again. `bind` looks up each required view through the finder and casts it to
 * the field's type. It attaches debouncing click listeners that forward to the activity's
 * `onTalentClicked`, `onResetClicked` and `onSaveClicked`. It also gathers each of the four talent
 * slots' containers, titles, icons, levels and arrows into arrays indexed 0 to 3. `unbind` nulls
 * every field that `bind` assigned, but the click listeners stay on the views, so `bind` must run
 * before the activity reads any of these fields.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.RatioRoundedImageView;
import com.netease.nieapp.view.ToolbarView;

/**
 * The type bound on `T` lets this class assign the activity's package-private fields directly and
 * call its handlers without reflection.
 */
public class TalentConfigActivity$$ViewBinder<T extends TalentConfigActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // `findRequiredView` fails when the id is absent, and the description string names the field
    // in that error. `castView` converts the found view to the field's declared type, here
    // `ToolbarView`.
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mLoading = finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'mLoading'"), R.id.loading, "field 'mLoading'");
    // Fields declared as plain `View` need only the cast, not `castView`.
    target.mSaveContainer = (View) finder.findRequiredView(source, R.id.save_container, "field 'mSaveContainer'");
    target.mSaveShadow = (View) finder.findRequiredView(source, R.id.save_shadow, "field 'mSaveShadow'");
    target.mAvailable = finder.castView((View) finder.findRequiredView(source, R.id.available_points, "field 'mAvailable'"), R.id.available_points, "field 'mAvailable'");
    target.mHeaderInfo = (View) finder.findRequiredView(source, R.id.header_info, "field 'mHeaderInfo'");
    target.mTalentList = finder.castView((View) finder.findRequiredView(source, R.id.talent_list, "field 'mTalentList'"), R.id.talent_list, "field 'mTalentList'");
    target.mListLoading = finder.castView((View) finder.findRequiredView(source, R.id.list_loading, "field 'mListLoading'"), R.id.list_loading, "field 'mListLoading'");
    ((View) finder.findRequiredView(source, R.id.talent1_container, "method 'onTalentClicked'")).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View view
          ) {
            // All four slot containers route to the same handler and pass the clicked view, so the
            // activity can work out the slot by comparing the view against `mTalentContainers`.
            target.onTalentClicked(
              view
            );
          }
        });
    ((View) finder.findRequiredView(source, R.id.talent2_container, "method 'onTalentClicked'")).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View view
          ) {
            target.onTalentClicked(
              view
            );
          }
        });
    ((View) finder.findRequiredView(source, R.id.talent3_container, "method 'onTalentClicked'")).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View view
          ) {
            target.onTalentClicked(
              view
            );
          }
        });
    ((View) finder.findRequiredView(source, R.id.talent4_container, "method 'onTalentClicked'")).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View view
          ) {
            target.onTalentClicked(
              view
            );
          }
        });
    ((View) finder.findRequiredView(source, R.id.reset, "method 'onResetClicked'")).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View view
          ) {
            // `onResetClicked` takes no argument, so the clicked view is dropped here.
            target.onResetClicked(
            );
          }
        });
    ((View) finder.findRequiredView(source, R.id.save, "method 'onSaveClicked'")).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View view
          ) {
            // The debouncing listener drops rapid repeat taps, so the save action is not run twice
            // by a double tap.
            target.onSaveClicked(
            );
          }
        });
    // The same container views that received click listeners above are gathered here. Their order,
    // talent1 to talent4, fixes the slot index that the activity uses for `selectedIndex`,
    // adapters and arrows.
    target.mTalentContainers = finder.arrayOf((FrameLayout) finder.findRequiredView(source, R.id.talent1_container, "field 'mTalentContainers'"),
      (FrameLayout) finder.findRequiredView(source, R.id.talent2_container, "field 'mTalentContainers'"), 
      (FrameLayout) finder.findRequiredView(source, R.id.talent3_container, "field 'mTalentContainers'"), 
      (FrameLayout) finder.findRequiredView(source, R.id.talent4_container, "field 'mTalentContainers'"));
    target.mTalentTitles = finder.arrayOf((TextView) finder.findRequiredView(source, R.id.talent1_title, "field 'mTalentTitles'"),
      (TextView) finder.findRequiredView(source, R.id.talent2_title, "field 'mTalentTitles'"), 
      (TextView) finder.findRequiredView(source, R.id.talent3_title, "field 'mTalentTitles'"), 
      (TextView) finder.findRequiredView(source, R.id.talent4_title, "field 'mTalentTitles'"));
    target.mTalentIcons = finder.arrayOf((RatioRoundedImageView) finder.findRequiredView(source, R.id.talent1_icon, "field 'mTalentIcons'"),
      (RatioRoundedImageView) finder.findRequiredView(source, R.id.talent2_icon, "field 'mTalentIcons'"), 
      (RatioRoundedImageView) finder.findRequiredView(source, R.id.talent3_icon, "field 'mTalentIcons'"), 
      (RatioRoundedImageView) finder.findRequiredView(source, R.id.talent4_icon, "field 'mTalentIcons'"));
    target.mTalentLevels = finder.arrayOf((TextView) finder.findRequiredView(source, R.id.talent1_level, "field 'mTalentLevels'"),
      (TextView) finder.findRequiredView(source, R.id.talent2_level, "field 'mTalentLevels'"), 
      (TextView) finder.findRequiredView(source, R.id.talent3_level, "field 'mTalentLevels'"), 
      (TextView) finder.findRequiredView(source, R.id.talent4_level, "field 'mTalentLevels'"));
    // The arrow order matches the container order, so `mArrows[i]` marks slot `i` as selected.
    target.mArrows = finder.arrayOf((View) finder.findRequiredView(source, R.id.arrow1, "field 'mArrows'"),
      (View) finder.findRequiredView(source, R.id.arrow2, "field 'mArrows'"), 
      (View) finder.findRequiredView(source, R.id.arrow3, "field 'mArrows'"), 
      (View) finder.findRequiredView(source, R.id.arrow4, "field 'mArrows'"));
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views after unbinding. The
    // listeners attached in `bind` remain on the views and still reference the target.
    target.mToolbar = null;
    target.mLoading = null;
    target.mSaveContainer = null;
    target.mSaveShadow = null;
    target.mAvailable = null;
    target.mHeaderInfo = null;
    target.mTalentList = null;
    target.mListLoading = null;
    target.mTalentContainers = null;
    target.mTalentTitles = null;
    target.mTalentIcons = null;
    target.mTalentLevels = null;
    target.mArrows = null;
  }
}
