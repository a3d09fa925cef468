package com.netease.nieapp.view.userhomepage;

import strings.decoder.StringDecoder;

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
    view = finder.findRequiredView(source, R.id.container, StringDecoder.c(""));
    target.mContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.background, StringDecoder.c(""));
    target.mBackground = (ImageView) view;
    view = finder.findRequiredView(source, R.id.blur, StringDecoder.c(""));
    target.mBlur = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_icon_container, StringDecoder.c(""));
    target.mUserIconContainer = view;
    view = finder.findRequiredView(source, R.id.icon_decorator, StringDecoder.c(""));
    target.mIconDecorator = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_icon, StringDecoder.c(""));
    target.mUserIcon = (HeadIconImageView) view;
    view = finder.findRequiredView(source, R.id.username, StringDecoder.c(""));
    target.mUsername = (TextView) view;
    view = finder.findRequiredView(source, R.id.gender, StringDecoder.c(""));
    target.mGender = view;
    view = finder.findRequiredView(source, R.id.desc, StringDecoder.c(""));
    target.mDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tabview, StringDecoder.c(""));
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
