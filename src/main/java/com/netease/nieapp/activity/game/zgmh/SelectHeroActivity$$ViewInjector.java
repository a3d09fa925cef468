/*
 * Copies views found in a source, through a ButterKnife Finder, into five fields of the target
 * activity, and routes taps on two more views to the activity's grade and type handlers. inject
 * must run before the activity reads those fields. reset clears the fields afterwards. The Finder
 * decides how the ids are resolved against source.
 */
package com.netease.nieapp.activity.game.zgmh;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class SelectHeroActivity$$ViewInjector {
  /**
   * Every lookup is required, so a missing id makes findRequiredView throw, and the fields
   * assigned before it stay set.
   */
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.game.zgmh.SelectHeroActivity target, Object source) {
    target.mLoading = (com.netease.nieapp.view.LoadingView) finder.findRequiredView(source, R.id.loading, StringDecoder.decode(""));
    target.mToolbar = (com.netease.nieapp.view.ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mGradeText = (TextView) finder.findRequiredView(source, R.id.grade_text, StringDecoder.decode(""));
    target.mTypeText = (TextView) finder.findRequiredView(source, R.id.type_text, StringDecoder.decode(""));
    // No cast is needed here, since the field is used as a plain View.
    target.mBottomShadow = finder.findRequiredView(source, R.id.bottom_shadow, StringDecoder.decode(""));
    // The grade view is not stored on the target; only the listener set on it keeps a reference to
    // target.
    View view = finder.findRequiredView(source, R.id.grade, StringDecoder.decode(""));
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener ignores a second tap that arrives while a first one is still
        // pending, so the handler is not run twice by a double tap.
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onGradeClick(clickedView);
        }
      });
    // The same local variable is reused for the type view, which is wired the same way.
    view = finder.findRequiredView(source, R.id.type, StringDecoder.decode(""));
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onTypeClick(clickedView);
        }
      });
  }

  /**
   * Only the five fields are nulled; the click listeners on the grade and type views stay attached
   * and still refer to target.
   */
  public static void reset(com.netease.nieapp.activity.game.zgmh.SelectHeroActivity target) {
    target.mLoading = null;
    target.mToolbar = null;
    target.mGradeText = null;
    target.mTypeText = null;
    target.mBottomShadow = null;
  }
}
