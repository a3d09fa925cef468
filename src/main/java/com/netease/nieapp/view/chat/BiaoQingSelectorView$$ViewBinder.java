/*
 * Looks up each child view of a BiaoQingSelectorView by resource id in the given source and stores
 * it in the target's package-visible field, and unbind clears those same fields. bind has to run
 * before the target reads any of these fields. ButterKnife's findRequiredView fails with an error
 * that names the field if an id is missing from the source.
 */
package com.netease.nieapp.view.chat;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class BiaoQingSelectorView$$ViewBinder<T extends BiaoQingSelectorView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // castView checks that the found view is a ViewPager, and a mismatch reports the field name
    // and id in its error.
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    target.mPagerIndicatorContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pager_indicator, "field 'mPagerIndicatorContainer'"), R.id.pager_indicator, "field 'mPagerIndicatorContainer'");
    // Fields declared as plain View take the found view with no cast.
    target.mEmojiTypeContainer = finder.findRequiredView(source, R.id.emoji_type_container, "field 'mEmojiTypeContainer'");
    target.mEmojiTypeTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.emoji_type, "field 'mEmojiTypeTextView'"), R.id.emoji_type, "field 'mEmojiTypeTextView'");
    target.mEmojiTypeRightDivider = finder.findRequiredView(source, R.id.emoji_type_right_divider, "field 'mEmojiTypeRightDivider'");
    target.mAnimBaoziTypeContainer = finder.findRequiredView(source, R.id.anim_baozi_type_container, "field 'mAnimBaoziTypeContainer'");
    target.mAnimBaoziTypeRightDivider = finder.findRequiredView(source, R.id.anim_baozi_type_right_divider, "field 'mAnimBaoziTypeRightDivider'");
    target.mStaticBaoziTypeContainer = finder.findRequiredView(source, R.id.static_baozi_type_container, "field 'mStaticBaoziTypeContainer'");
    target.mStaticBaoziTypeRightDivider = finder.findRequiredView(source, R.id.static_baozi_type_right_divider, "field 'mStaticBaoziTypeRightDivider'");
  }

  /**
   * Sets every field assigned in bind back to null, so the target holds no inflated views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mPagerIndicatorContainer = null;
    target.mEmojiTypeContainer = null;
    target.mEmojiTypeTextView = null;
    target.mEmojiTypeRightDivider = null;
    target.mAnimBaoziTypeContainer = null;
    target.mAnimBaoziTypeRightDivider = null;
    target.mStaticBaoziTypeContainer = null;
    target.mStaticBaoziTypeRightDivider = null;
  }
}
