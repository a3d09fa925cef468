/*
 * Binds a region list row's icon and name views into its holder from the row source, and reset
 * clears both fields. Both lookups are required, so a row missing either id fails when inject
 * runs.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

// Injector for butterknife.
public class SelectRegionActivity$RegionListItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.activity.SelectRegionActivity.RegionListItemViewHolder target, Object source) {
    target.icon = (ImageView)finder.findRequiredView(source, R.id.icon, StringDecoder.decode(""));
    target.name = (TextView)finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
  }

  public static void reset(com.netease.nieapp.activity.SelectRegionActivity.RegionListItemViewHolder target) {
    target.icon = null;
    target.name = null;
  }
}
