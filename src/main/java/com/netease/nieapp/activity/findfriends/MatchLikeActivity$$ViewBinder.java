/*
 * Connects the match screen's layout to its activity. bind stores the root as a plain View and
 * casts the heart, both avatar views, both titles and the chat button into their fields. It also
 * makes the close button call onBackPressed through a debouncing listener. The chat button gets no
 * listener here, because the activity sets one itself. unbind nulls all seven view fields.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

// Generated code from Butter Knife. Do not modify!
public class MatchLikeActivity$$ViewBinder<T extends MatchLikeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = view;
    // castView converts each found view to the field's declared type, so a layout view of another
    // type fails at bind time instead of at first use.
    target.mHeart = finder.castView(finder.findRequiredView(source, R.id.heart, "field 'mHeart'"), R.id.heart, "field 'mHeart'");
    target.mLeftUserIcon = finder.castView(finder.findRequiredView(source, R.id.left_user_icon, "field 'mLeftUserIcon'"), R.id.left_user_icon, "field 'mLeftUserIcon'");
    target.mRightUserIcon = finder.castView(finder.findRequiredView(source, R.id.right_user_icon, "field 'mRightUserIcon'"), R.id.right_user_icon, "field 'mRightUserIcon'");
    target.mTitle1 = finder.castView(finder.findRequiredView(source, R.id.title1, "field 'mTitle1'"), R.id.title1, "field 'mTitle1'");
    target.mTitle2 = finder.castView(finder.findRequiredView(source, R.id.title2, "field 'mTitle2'"), R.id.title2, "field 'mTitle2'");
    target.mChat = finder.castView(finder.findRequiredView(source, R.id.chat, "field 'mChat'"), R.id.chat, "field 'mChat'");
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRootLayout = null;
    target.mHeart = null;
    target.mLeftUserIcon = null;
    target.mRightUserIcon = null;
    target.mTitle1 = null;
    target.mTitle2 = null;
    target.mChat = null;
  }
}
