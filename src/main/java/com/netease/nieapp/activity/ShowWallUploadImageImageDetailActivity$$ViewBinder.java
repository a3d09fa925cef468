/*
 * Assigns the detail screen's image view from a source to the activity's PhotoView field through
 * the ViewBinder interface; unbind clears it.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ShowWallUploadImageImageDetailActivity$$ViewBinder<T extends com.netease.nieapp.activity.ShowWallUploadImageImageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw rather than leave the field null.
    view = finder.findRequiredView(source, R.id.image, StringDecoder.decode(""));
    target.mImageView = (uk.co.senab.photoview.PhotoView) view;
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}
