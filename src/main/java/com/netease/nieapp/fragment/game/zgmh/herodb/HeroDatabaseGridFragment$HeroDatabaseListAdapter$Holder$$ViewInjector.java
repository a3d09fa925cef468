/*
 * Fills a list item holder's icon and name fields from its row view, and reset nulls them so the
 * holder no longer refers to those views.
 */
package com.netease.nieapp.fragment.game.zgmh.herodb;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.RatioSelectorImageView;

public class HeroDatabaseGridFragment$HeroDatabaseListAdapter$Holder$$ViewInjector {
  /**
   * Lookups run in field order, so a missing icon id stops injection before the name is set.
   */
  public static void inject(ButterKnife.Finder finder, final HeroDatabaseGridFragment.HeroDatabaseListAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, StringDecoder.decode(""));
    target.icon = (RatioSelectorImageView) view;
    view = finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
    target.name = (TextView) view;
  }

  /**
   * Leaves both fields null, so any later use must follow another inject.
   */
  public static void reset(HeroDatabaseGridFragment.HeroDatabaseListAdapter.Holder target) {
    target.icon = null;
    target.name = null;
  }
}
