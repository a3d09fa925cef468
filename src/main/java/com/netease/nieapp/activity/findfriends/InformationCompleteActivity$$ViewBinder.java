/*
 * Connects the information-complete layout to its activity. The root layout is stored as a plain
 * View, and the title and image are cast to their field types. Two buttons are wired through
 * debouncing listeners, one to onMeetNewFriendsClick and one to onBackPressed. unbind nulls the
 * three fields, and the click listeners stay on their views.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

// Generated code from Butter Knife. Do not modify!
public class InformationCompleteActivity$$ViewBinder<T extends InformationCompleteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root is assigned without castView because its field's declared type is View itself.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRoot'");
    target.mRoot = view;
    target.mTitle2 = finder.castView(finder.findRequiredView(source, R.id.title2, "field 'mTitle2'"), R.id.title2, "field 'mTitle2'");
    target.mImage = finder.castView(finder.findRequiredView(source, R.id.image, "field 'mImage'"), R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.meet_new_friends, "method 'onMeetNewFriendsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMeetNewFriendsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mTitle2 = null;
    target.mImage = null;
  }
}
