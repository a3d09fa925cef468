/*
 * Wires CropImageActivity's toolbar, image and crop-button fields to the views found by id in the
 * source, and routes clicks on the crop button to onCropClick through ButterKnife's debouncing
 * listener, which drops rapid repeat taps.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class CropImageActivity$$ViewBinder<T extends com.netease.nieapp.activity.CropImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = (com.netease.nieapp.view.ToolbarView) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.image, "field 'mImage'");
    View view;
    // A required lookup fails with an error naming both the field and the method when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.crop, "field 'mCrop' and method 'onCropClick'");
    target.mCrop = (com.netease.nieapp.view.NieCircularProgressButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onCropClick();
        }
      });
  }

  /**
   * Clears the three view references so the activity stops holding the views after unbinding; the
   * click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mImage = null;
    target.mCrop = null;
  }
}
