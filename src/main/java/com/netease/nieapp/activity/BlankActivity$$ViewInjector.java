package com.netease.nieapp.activity;

import a.auu.a_2;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

public class BlankActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.BlankActivity target, Object source) {
    target.mLoadingView = (LoadingView) finder.findRequiredView(source, R.id.loading_view, a_2.c(""));
  }

  public static void reset(com.netease.nieapp.activity.BlankActivity target) {
    target.mLoadingView = null;
  }
}
