/*
 * Wires the check-in dialog's close button: inject finds it in source and attaches a click
 * handler, while reset has nothing to clear because no view is kept in a field.
 */
package com.netease.nieapp.fragment.checkin;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class CheckInDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.fragment.checkin.CheckInDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close_btn, StringDecoder.decode(""));
    // The debouncing listener drops repeated clicks arriving in quick succession, so rapid taps do
    // not call onCloseBtnClicked several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onCloseBtnClicked();
      }
    });
  }

  public static void reset(com.netease.nieapp.fragment.checkin.CheckInDialogFragment target) {
  }
}
