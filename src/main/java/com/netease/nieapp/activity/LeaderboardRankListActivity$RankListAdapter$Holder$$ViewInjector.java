/*
 * inject finds the root, image and category views under source and binds them to the three fields
 * of a RankListAdapter Holder; reset sets the same three fields to null.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class LeaderboardRankListActivity$RankListAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.LeaderboardRankListActivity.RankListAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, StringDecoder.decode(""));
// rootView is typed as a plain View, so unlike the two fields below it needs no cast.
target.rootView = view;
    view = finder.findRequiredView(source, R.id.image, StringDecoder.decode(""));
target.imageView = (com.netease.nieapp.view.RatioSelectorImageView) view;
    view = finder.findRequiredView(source, R.id.category, StringDecoder.decode(""));
target.textView = (android.widget.TextView) view;
  }

  public static void reset(com.netease.nieapp.activity.LeaderboardRankListActivity.RankListAdapter.Holder target) {
    target.rootView = null;
    target.imageView = null;
    target.textView = null;
  }
}
