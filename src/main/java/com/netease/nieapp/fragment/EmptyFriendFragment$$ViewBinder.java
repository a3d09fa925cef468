/*
 * Binds EmptyFriendFragment's button, image and tip text fields to their views by id through the
 * finder, naming the field when a view is missing, and nulls all three in unbind.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EmptyFriendFragment$$ViewBinder<T extends EmptyFriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.find_friend_btn, "field 'mFindFriendBtn'");
    target.mFindFriendBtn = finder.castView(view, R.id.find_friend_btn, "field 'mFindFriendBtn'");
    view = finder.findRequiredView(source, R.id.greeting_image, "field 'mGreetingImage'");
    target.mGreetingImage = finder.castView(view, R.id.greeting_image, "field 'mGreetingImage'");
    view = finder.findRequiredView(source, R.id.tip_text, "field 'mTipText'");
    target.mTipText = finder.castView(view, R.id.tip_text, "field 'mTipText'");
  }

  /**
   * Only clears the fields; the views themselves are left unchanged.
   */
  @Override
  public void unbind(T target) {
    target.mFindFriendBtn = null;
    target.mGreetingImage = null;
    target.mTipText = null;
  }
}
