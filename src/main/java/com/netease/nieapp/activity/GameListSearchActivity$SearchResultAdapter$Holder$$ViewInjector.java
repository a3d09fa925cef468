package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class GameListSearchActivity$SearchResultAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GameListSearchActivity.SearchResultAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, StringDecoder.decode(""));
    target.icon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
    target.name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.desc, StringDecoder.decode(""));
    target.desc = (android.widget.TextView) view;
  }

  public static void reset(GameListSearchActivity.SearchResultAdapter.Holder target) {
    target.icon = null;
    target.name = null;
    target.desc = null;
  }
}
