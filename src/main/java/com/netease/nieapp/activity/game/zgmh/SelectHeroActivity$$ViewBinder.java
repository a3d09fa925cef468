/*
 * Copies the views of a SelectHeroActivity's layout into its fields and wires the grade and type
 * rows to its click methods; unbind later clears those fields, and bind must run after the layout
 * is set.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;

public class SelectHeroActivity$$ViewBinder<T extends com.netease.nieapp.activity.game.zgmh.SelectHeroActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup is required: a missing id makes ButterKnife throw with the quoted field or method
   * name in the message, and castView checks the view against the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLoading = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'mLoading'"), R.id.loading, "field 'mLoading'");
    target.mToolbar = (ToolbarView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mGradeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.grade_text, "field 'mGradeText'"), R.id.grade_text, "field 'mGradeText'");
    target.mTypeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.type_text, "field 'mTypeText'"), R.id.type_text, "field 'mTypeText'");
    // The field is a plain View, so no castView check is needed.
    target.mBottomShadow = (View) finder.findRequiredView(source, R.id.bottom_shadow, "field 'mBottomShadow'");
    ((View) finder.findRequiredView(source, R.id.grade, "method 'onGradeClick'")).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops clicks that arrive before the current one has been
        // handled, so a double tap reaches the target once.
        @Override public void doClick(
          android.view.View view
        ) {
          target.onGradeClick(view);
        }
      });
    ((View) finder.findRequiredView(source, R.id.type, "method 'onTypeClick'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onTypeClick(view);
        }
      });
  }

  /**
   * Only the five fields are cleared; the click listeners set in bind stay on their views and
   * still hold the target.
   */
  @Override public void unbind(T target) {
    target.mLoading = null;
    target.mToolbar = null;
    target.mGradeText = null;
    target.mTypeText = null;
    target.mBottomShadow = null;
  }
}
