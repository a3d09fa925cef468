/*
 * Attaches a click listener to the netease view that calls the activity's onNeteaseClick; no
 * fields are bound, so reset has nothing to clear.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class LoginEntranceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.LoginEntranceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.netease, StringDecoder.decode(""));
// The debouncing base class ignores repeat clicks that arrive in quick succession before it calls
// doClick.
view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNeteaseClick();
        }
      });
  }

  public static void reset(com.netease.nieapp.activity.LoginEntranceActivity target) {
  }
}
