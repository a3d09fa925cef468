/*
 * Binds UploadImageFragment's three view fields to views found by id in the given source, and
 * clears them again. bind looks up each required view and casts it to the field's type. unbind
 * sets all three fields to null.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UploadImageFragment$$ViewBinder<T extends UploadImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = finder.castView(view, R.id.photo_view, "field 'mPhotoView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    // mRetry is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.retry, "field 'mRetry'");
    target.mRetry = view;
  }

  @Override public void unbind(T target) {
    target.mPhotoView = null;
    target.mProgress = null;
    target.mRetry = null;
  }
}
