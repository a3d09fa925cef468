/*
 * Looks up a PrivacyActivity's toolbar and switch by id in the given source and stores them in its
 * fields, then sends clicks on the privacy container to the activity's handler. Reset clears only
 * the stored fields.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class PrivacyActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final PrivacyActivity target, Object source) {
    View view;
    // Each view is fetched with findRequiredView, so every id here is treated as required in the
    // source.
    view = finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    target.mToolbarView = (ToolbarView) view;
    view = finder.findRequiredView(source, R.id.privacy_switch, StringDecoder.decode(""));
    target.mSwitch = (SwitchCompat) view;
    view = finder.findRequiredView(source, R.id.privacy_container, StringDecoder.decode(""));
    // The container is kept in no field. Only its listener refers back to the captured target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPrivacyBlockClick();
        }
      });
  }

  /**
   * The click listener on the container is not removed here.
   */
  public static void reset(PrivacyActivity target) {
    target.mToolbarView = null;
    target.mSwitch = null;
  }
}
