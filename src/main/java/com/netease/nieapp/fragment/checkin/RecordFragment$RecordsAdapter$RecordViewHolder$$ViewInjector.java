/*
 * Binds one record cell's views, its root and two text views, onto a RecordViewHolder, and reset
 * clears the same three fields so a discarded holder drops its views.
 */
package com.netease.nieapp.fragment.checkin;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class RecordFragment$RecordsAdapter$RecordViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.netease.nieapp.fragment.checkin.RecordFragment.RecordsAdapter.RecordViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, StringDecoder.decode(""));
    target.root = view;
    view = finder.findRequiredView(source, R.id.text1, StringDecoder.decode(""));
    // Each cast assumes the layout declares that id as a TextView; any other view type fails here
    // with a ClassCastException.
    target.tv1 = (TextView)view;
    view = finder.findRequiredView(source, R.id.text2, StringDecoder.decode(""));
    target.tv2 = (TextView)view;
  }

  public static void reset(com.netease.nieapp.fragment.checkin.RecordFragment.RecordsAdapter.RecordViewHolder target) {
    target.root = null;
    target.tv1 = null;
    target.tv2 = null;
  }
}
