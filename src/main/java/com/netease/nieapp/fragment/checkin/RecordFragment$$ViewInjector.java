/*
 * Binds the check-in record screen's views into RecordFragment fields: a loading view, a content
 * layer, the month and record text views, and the detail grid. inject must run once source holds
 * these views, and reset nulls every field set here so the fragment lets go of them when its views
 * are discarded.
 */
package com.netease.nieapp.fragment.checkin;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.LoadingView;

public class RecordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.netease.nieapp.fragment.checkin.RecordFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, StringDecoder.decode(""));
    target.mLoadingView = (LoadingView)view;
    view = finder.findRequiredView(source, R.id.content_layer, StringDecoder.decode(""));
    // The content layer is stored as a plain View, so no cast is made and any view type under that
    // id is accepted.
    target.mContentLayer = view;
    view = finder.findRequiredView(source, R.id.month, StringDecoder.decode(""));
    target.mSignInMonthTV = (TextView)view;
    view = finder.findRequiredView(source, R.id.sign_in_record, StringDecoder.decode(""));
    target.mSignInRecordTV = (TextView)view;
    view = finder.findRequiredView(source, R.id.record_detail, StringDecoder.decode(""));
    target.mRecordDetailGV = (GridView)view;
  }

  public static void reset(com.netease.nieapp.fragment.checkin.RecordFragment target) {
    target.mLoadingView = null;
    target.mContentLayer = null;
    target.mSignInMonthTV = null;
    target.mSignInRecordTV = null;
    target.mRecordDetailGV = null;
  }
}
