package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ShowWallUploadImageImageDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.ShowWallUploadImageImageDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, StringDecoder.decode(""));
    target.mImageView = (uk.co.senab.photoview.PhotoView) view;
  }

  public static void reset(com.netease.nieapp.activity.ShowWallUploadImageImageDetailActivity target) {
    target.mImageView = null;
  }
}
