/*
 * Binds six child views of a UserHomePageTabView to its fields by resource id, and clears them
 * again. inject needs every id to be present in source, because each lookup is required. reset
 * nulls the same fields so that the target stops holding the views.
 */
package com.netease.nieapp.view.userhomepage;

import text.codec.StringDecoder;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UserHomePageTabView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, UserHomePageTabView target, Object source) {
    target.mGameTab = finder.findRequiredView(source, R.id.game_tab, StringDecoder.decode(""));
    target.mPostTab = finder.findRequiredView(source, R.id.post_tab, StringDecoder.decode(""));
    // The two count views are cast to TextView, so a view with this id of any other type throws a
    // ClassCastException here.
    target.mGameCount = (TextView) finder.findRequiredView(source, R.id.game_count, StringDecoder.decode(""));
    target.mPostCount = (TextView) finder.findRequiredView(source, R.id.post_count, StringDecoder.decode(""));
    target.mGameCountIndicator = finder.findRequiredView(source, R.id.game_count_indicator, StringDecoder.decode(""));
    target.mPostCountIndicator = finder.findRequiredView(source, R.id.post_count_indicator, StringDecoder.decode(""));
  }

  public static void reset(UserHomePageTabView target) {
    target.mGameTab = null;
    target.mPostTab = null;
    target.mGameCount = null;
    target.mPostCount = null;
    target.mGameCountIndicator = null;
    target.mPostCountIndicator = null;
  }
}
