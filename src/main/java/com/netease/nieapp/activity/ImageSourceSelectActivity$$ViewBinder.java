/*
 * Binds the image source screen's views by looking up each required view by id in the source and
 * storing it in the target's field. It also wires click handlers that forward to the target's
 * methods. unbind clears the same five fields.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class ImageSourceSelectActivity$$ViewBinder<T extends ImageSourceSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The root layout and the close button both route clicks to onBackPressed, so a tap anywhere
    // outside the two buttons also dismisses the screen.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout' and method 'onBackPressed'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    // A debouncing listener ignores rapid repeated taps, so a double tap does not start the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.camera_btn, "field 'mCamera' and method 'onCameraClick'");
    // mCamera and mAlbum are plain View fields, so they are assigned without a cast.
    target.mCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCameraClick();
      }
    });
    view = finder.findRequiredView(source, R.id.album_btn, "field 'mAlbum' and method 'onAlbumClick'");
    target.mAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAlbumClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "field 'mClose' and method 'onBackPressed'");
    target.mClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackPressed();
      }
    });
  }

  /**
   * Nulls every field assigned in bind, so the activity no longer holds references to its views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRootLayout = null;
    target.mTitle = null;
    target.mCamera = null;
    target.mAlbum = null;
    target.mClose = null;
  }
}
