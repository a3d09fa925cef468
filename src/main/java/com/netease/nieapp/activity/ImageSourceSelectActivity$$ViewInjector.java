/*
 * Connects ImageSourceSelectActivity to its layout through static methods, without needing an
 * instance. inject stores the root layout, the title and three buttons on the target and attaches
 * click handlers. The camera and album buttons call onCameraClick and onAlbumClick, while the root
 * layout and the close button both call onBackPressed. reset clears every field that inject set.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class ImageSourceSelectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImageSourceSelectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, StringDecoder.decode(""));
    target.mRootLayout = (android.widget.RelativeLayout) view;
    // A tap on the root layout or on the close button leaves the screen the same way the back key
    // does.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.title, StringDecoder.decode(""));
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.camera_btn, StringDecoder.decode(""));
    // The camera, album and close views are stored as plain View because they are only used for
    // clicks.
    target.mCamera = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCameraClick();
        }
      });
    view = finder.findRequiredView(source, R.id.album_btn, StringDecoder.decode(""));
    target.mAlbum = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAlbumClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_close, StringDecoder.decode(""));
    target.mClose = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackPressed();
        }
      });
  }

  /**
   * Only the stored references are cleared; the click listeners stay attached to their views.
   */
  public static void reset(ImageSourceSelectActivity target) {
    target.mRootLayout = null;
    target.mTitle = null;
    target.mCamera = null;
    target.mAlbum = null;
    target.mClose = null;
  }
}
