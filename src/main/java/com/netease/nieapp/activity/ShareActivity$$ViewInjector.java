/*
 * Binds the views of the nieapp ShareActivity through ButterKnife. inject looks up four required
 * views in source, casts them into the target's fields, and wires both the root layout and the
 * back button to onOutsideClick through debouncing listeners, which ignore rapid repeat clicks.
 * reset clears the same four fields.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class ShareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.ShareActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so each of these four views must exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.share_root_layout, StringDecoder.decode(""));
    target.mRootLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onOutsideClick();
        }
      });
    view = finder.findRequiredView(source, R.id.share_grid, StringDecoder.decode(""));
    target.mGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.back, StringDecoder.decode(""));
    target.mBack = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onOutsideClick();
        }
      });
    view = finder.findRequiredView(source, R.id.prompt, StringDecoder.decode(""));
    target.mPrompt = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the target stops holding the views; the listeners stay
   * on the views themselves.
   */
  public static void reset(com.netease.nieapp.activity.ShareActivity target) {
    target.mRootLayout = null;
    target.mGridView = null;
    target.mBack = null;
    target.mPrompt = null;
  }
}
