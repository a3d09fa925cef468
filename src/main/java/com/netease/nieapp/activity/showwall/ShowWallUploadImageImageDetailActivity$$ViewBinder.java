/*
 * Binds the single zoomable image view of the image detail screen from its layout id into the
 * target's field; unbind clears that field to null.
 */
package com.netease.nieapp.activity.showwall;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import uk.co.senab.photoview.PhotoView;

public class ShowWallUploadImageImageDetailActivity$$ViewBinder<T extends ShowWallUploadImageImageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}
