/*
 * Binds the crop screen's views for a CropAvatarActivity target. It looks up the toolbar, image
 * and crop button by layout id and assigns them to the target's fields, and routes crop-button
 * clicks to onCropClick. unbind nulls the same three fields.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class CropAvatarActivity$$ViewBinder<T extends com.netease.nieapp.activity.CropAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = (com.netease.nieapp.view.ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.image, StringDecoder.decode(""));
    View view = finder.findRequiredView(source, R.id.crop, StringDecoder.decode(""));
    target.mCrop = (com.netease.nieapp.view.NieCircularProgressButton) view;
    // The debouncing listener drops taps that come in close succession, so a rapid double tap
    // reaches onCropClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onCropClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mImage = null;
    target.mCrop = null;
  }
}
