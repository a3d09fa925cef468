/*
 * Looks up the add-region button, the all-games text and the recommended game list in a view
 * source and casts each into the matching EmptyRegionViewFragment field. findRequiredView fails
 * with an exception when a view id is absent, so the layout must contain all three.
 */
package com.netease.nieapp.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.NieCircularProgressButton;

import text.codec.StringDecoder;

public class EmptyRegionViewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, EmptyRegionViewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_region_btn, StringDecoder.decode(""));
    target.mAddRegionButton = (NieCircularProgressButton) view;
    view = finder.findRequiredView(source, R.id.all_games, StringDecoder.decode(""));
    target.mAllGamesTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_list, StringDecoder.decode(""));
    target.mRecommendGameList = (ListView) view;
  }

  /**
   * Nulling every bound field lets the fragment drop its references to the old view hierarchy when
   * the view is torn down.
   */
  public static void reset(EmptyRegionViewFragment target) {
    target.mAddRegionButton = null;
    target.mAllGamesTextView = null;
    target.mRecommendGameList = null;
  }
}
