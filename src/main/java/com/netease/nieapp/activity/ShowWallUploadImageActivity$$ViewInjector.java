/*
 * Finds the upload screen's toolbar, send button, comment field and image view in a source and
 * assigns them to the activity's fields; reset nulls the same four fields.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ShowWallUploadImageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.ShowWallUploadImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mToolBar = (com.netease.nieapp.view.ToolbarView) view;
    // Each id must be present; the send button is cast to TextView to match the field type the
    // activity declares.
    view = finder.findRequiredView(source, R.id.send_btn, StringDecoder.decode(""));
    target.mSendBtn = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.comment, StringDecoder.decode(""));
    target.mComment = (com.netease.nieapp.view.LimitedEditText) view;
    view = finder.findRequiredView(source, R.id.image, StringDecoder.decode(""));
    target.mImageView = (android.widget.ImageView) view;
  }

  public static void reset(com.netease.nieapp.activity.ShowWallUploadImageActivity target) {
    target.mToolBar = null;
    target.mSendBtn = null;
    target.mComment = null;
    target.mImageView = null;
  }
}
