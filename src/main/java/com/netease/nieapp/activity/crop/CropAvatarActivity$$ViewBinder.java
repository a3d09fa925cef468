/*
 * Binds CropAvatarActivity's toolbar, crop button and photo view fields from the layout by id.
 * findRequiredView fails if any of these views is missing. A click listener on the crop button
 * calls onCropClick, and unbind clears the three fields.
 */
package com.netease.nieapp.activity.crop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class CropAvatarActivity$$ViewBinder<T extends CropAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.crop, "field 'mCrop' and method 'onCropClick'");
    target.mCrop = finder.castView(view, R.id.crop, "field 'mCrop'");
    // DebouncingOnClickListener collapses rapid repeated taps, so one double tap does not start
    // two crop tasks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCropClick();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = finder.castView(view, R.id.photo_view, "field 'mPhotoView'");
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; the click listener stays attached to the view.
    target.mToolbar = null;
    target.mCrop = null;
    target.mPhotoView = null;
  }
}
