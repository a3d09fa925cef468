/*
 * Fills CommonGameView's count text and its two head icons by finding each required id in source,
 * which fails if an id is missing, and casting to the field type. unbind nulls all three fields.
 */
package com.netease.nieapp.view.userhomepage;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class CommonGameView$$ViewBinder<T extends CommonGameView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_game_count, "field 'mCommonGameTextView'");
    target.mCommonGameTextView = finder.castView(view, R.id.common_game_count, "field 'mCommonGameTextView'");
    view = finder.findRequiredView(source, R.id.left_user_icon, "field 'mLeftUsericon'");
    target.mLeftUsericon = finder.castView(view, R.id.left_user_icon, "field 'mLeftUsericon'");
    view = finder.findRequiredView(source, R.id.right_user_icon, "field 'mRightUsericon'");
    target.mRightUsericon = finder.castView(view, R.id.right_user_icon, "field 'mRightUsericon'");
  }

  /**
   * After unbind the target's fields are null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mCommonGameTextView = null;
    target.mLeftUsericon = null;
    target.mRightUsericon = null;
  }
}
