package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class GameListSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GameListSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keyword, StringDecoder.decode(""));
    target.mKeyword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mList = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onSearchResultItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.back, StringDecoder.decode(""));
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.clear, StringDecoder.decode(""));
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClearClick();
        }
      });
  }

  public static void reset(GameListSearchActivity target) {
    target.mKeyword = null;
    target.mList = null;
  }
}
