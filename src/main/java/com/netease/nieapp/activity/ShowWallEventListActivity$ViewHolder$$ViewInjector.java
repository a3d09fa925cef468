/*
 * Binds the six views of one event list row from a row view into a ViewHolder: two texts, an image
 * container and three images. reset sets all six back to null.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ShowWallEventListActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.ShowWallEventListActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.desc_1, StringDecoder.decode(""));
    target.desc1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.desc_2, StringDecoder.decode(""));
    target.desc2 = (android.widget.TextView) view;
    // images is kept as a plain View because the adapter only toggles its visibility.
    view = finder.findRequiredView(source, R.id.images, StringDecoder.decode(""));
    target.images = view;
    // img1 to img3 must all exist in the row layout, since the ViewHolder later groups them in
    // that order into its imageViews array.
    view = finder.findRequiredView(source, R.id.img_1, StringDecoder.decode(""));
    target.img1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.img_2, StringDecoder.decode(""));
    target.img2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.img_3, StringDecoder.decode(""));
    target.img3 = (android.widget.ImageView) view;
  }

  public static void reset(com.netease.nieapp.activity.ShowWallEventListActivity.ViewHolder target) {
    target.desc1 = null;
    target.desc2 = null;
    target.images = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
  }
}
