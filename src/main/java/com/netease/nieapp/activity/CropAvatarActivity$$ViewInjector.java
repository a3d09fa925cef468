package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class CropAvatarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.CropAvatarActivity target, Object source) {
    target.mToolbar = (com.netease.nieapp.view.ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.image, StringDecoder.decode(""));
    View view = finder.findRequiredView(source, R.id.crop, StringDecoder.decode(""));
    target.mCrop = (com.netease.nieapp.view.NieCircularProgressButton) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onCropClick();
      }
    });
  }

  public static void reset(com.netease.nieapp.activity.CropAvatarActivity target) {
    target.mToolbar = null;
    target.mImage = null;
    target.mCrop = null;
  }
}
