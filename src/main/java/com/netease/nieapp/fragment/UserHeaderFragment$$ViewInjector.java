package com.netease.nieapp.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class UserHeaderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserHeaderFragment target, Object source) {
    target.mBackground = (ImageView) finder.findRequiredView(source, R.id.background, a.auu.a_2.c(""));
    target.mIconDecorator = (ImageView) finder.findRequiredView(source, R.id.icon_decorator, a.auu.a_2.c(""));
    target.mUserIcon = (HeadIconImageView) finder.findRequiredView(source, R.id.user_icon, a.auu.a_2.c(""));
    target.mUsernameWrapper = finder.findRequiredView(source, R.id.username_wrapper, a.auu.a_2.c(""));
    target.mUsername = (TextView) finder.findRequiredView(source, R.id.username, a.auu.a_2.c(""));
    target.mDesc = (TextView) finder.findRequiredView(source, R.id.desc, a.auu.a_2.c(""));
    target.mLogin = (Button) finder.findRequiredView(source, R.id.login, a.auu.a_2.c(""));
  }

  public static void reset(UserHeaderFragment target) {
    target.mBackground = null;
    target.mIconDecorator = null;
    target.mUserIcon = null;
    target.mUsernameWrapper = null;
    target.mUsername = null;
    target.mDesc = null;
    target.mLogin = null;
  }
}
