/*
 * Fills a game list row's holder with the row's icon, name, description and option views, found by
 * id in the row source. reset nulls those same four fields so that a discarded holder drops its
 * views.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

// Injector for butterknife.
public class SelectRegionActivity$GameListItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.SelectRegionActivity.GameListItemViewHolder target, Object source) {
    target.icon = (ImageView)finder.findRequiredView(source, R.id.icon, StringDecoder.decode(""));
    target.name = (TextView)finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
    target.desc = (TextView)finder.findRequiredView(source, R.id.desc, StringDecoder.decode(""));
    // option is stored as a plain View with no cast, so a view of any type with this id is
    // accepted.
    target.option = finder.findRequiredView(source, R.id.option, StringDecoder.decode(""));
  }

  public static void reset(com.netease.nieapp.activity.SelectRegionActivity.GameListItemViewHolder target) {
    target.icon = null;
    target.name = null;
    target.desc = null;
    target.option = null;
  }
}
