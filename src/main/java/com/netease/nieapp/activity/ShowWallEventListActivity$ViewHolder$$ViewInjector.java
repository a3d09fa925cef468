package com.netease.nieapp.activity;

import a.auu.a_2;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ShowWallEventListActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.ShowWallEventListActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.desc_1, a_2.c(""));
    target.desc1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.desc_2, a_2.c(""));
    target.desc2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.images, a_2.c(""));
    target.images = view;
    view = finder.findRequiredView(source, R.id.img_1, a_2.c(""));
    target.img1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.img_2, a_2.c(""));
    target.img2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.img_3, a_2.c(""));
    target.img3 = (android.widget.ImageView) view;
  }

  public static void reset(com.netease.nieapp.activity.ShowWallEventListActivity.ViewHolder target) {
    target.desc1 = null;
    target.desc2 = null;
    target.images = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
  }
}
