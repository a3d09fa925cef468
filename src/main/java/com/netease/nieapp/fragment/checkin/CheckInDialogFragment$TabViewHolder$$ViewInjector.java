/*
 * Binds the two title text views of a check-in dialog tab holder from source, and reset nulls both
 * fields so the holder stops referencing those views.
 */
package com.netease.nieapp.fragment.checkin;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class CheckInDialogFragment$TabViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.netease.nieapp.fragment.checkin.CheckInDialogFragment.TabViewHolder target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so both fields are
    // set once inject returns normally.
    view = finder.findRequiredView(source, R.id.title, StringDecoder.decode(""));
    target.title = (TextView)view;
    view = finder.findRequiredView(source, R.id.title_on, StringDecoder.decode(""));
    target.titleOn = (TextView)view;
  }

  public static void reset(com.netease.nieapp.fragment.checkin.CheckInDialogFragment.TabViewHolder target) {
    target.title = null;
    target.titleOn = null;
  }
}
