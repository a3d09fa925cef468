/*
 * Binds the header view's child widgets to its fields. inject looks up each one by resource id in
 * the given source through the ButterKnife finder and stores it in the target, cast to that
 * field's widget type. reset sets the same ten fields back to null. inject must run before the
 * target reads these fields, and after reset they hold null until inject runs again.
 */
package com.netease.nieapp.view.userhomepage;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class UserHomePageHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserHomePageHeaderView target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when source has no view with this id, so a
    // layout missing any of these ids stops injection at that lookup.
    view = finder.findRequiredView(source, R.id.container, StringDecoder.decode(""));
    target.mContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.background, StringDecoder.decode(""));
    target.mBackground = (ImageView) view;
    view = finder.findRequiredView(source, R.id.blur, StringDecoder.decode(""));
    target.mBlur = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_icon_container, StringDecoder.decode(""));
    // This view is stored without a cast, so a view of any type is accepted for this id; the
    // gender view below is handled the same way.
    target.mUserIconContainer = view;
    view = finder.findRequiredView(source, R.id.icon_decorator, StringDecoder.decode(""));
    target.mIconDecorator = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_icon, StringDecoder.decode(""));
    target.mUserIcon = (HeadIconImageView) view;
    view = finder.findRequiredView(source, R.id.username, StringDecoder.decode(""));
    target.mUsername = (TextView) view;
    view = finder.findRequiredView(source, R.id.gender, StringDecoder.decode(""));
    target.mGender = view;
    view = finder.findRequiredView(source, R.id.desc, StringDecoder.decode(""));
    target.mDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tabview, StringDecoder.decode(""));
    target.mTabView = (UserHomePageTabView) view;
  }

  public static void reset(UserHomePageHeaderView target) {
    target.mContainer = null;
    target.mBackground = null;
    target.mBlur = null;
    target.mUserIconContainer = null;
    target.mIconDecorator = null;
    target.mUserIcon = null;
    target.mUsername = null;
    target.mGender = null;
    target.mDesc = null;
    target.mTabView = null;
  }
}
