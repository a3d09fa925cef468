/*
 * Binds the add-region button, the all-games text and the recommended game list of the
 * empty-region screen to the fragment, and clears them in unbind. Views are looked up by id, and a
 * missing one stops binding with an error naming the field.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EmptyRegionViewFragment$$ViewBinder<T extends com.netease.nieapp.fragment.EmptyRegionViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_region_btn, "field 'mAddRegionButton'");
    target.mAddRegionButton = finder.castView(view, R.id.add_region_btn, "field 'mAddRegionButton'");
    view = finder.findRequiredView(source, R.id.all_games, "field 'mAllGamesTextView'");
    target.mAllGamesTextView = finder.castView(view, R.id.all_games, "field 'mAllGamesTextView'");
    view = finder.findRequiredView(source, R.id.game_list, "field 'mRecommendGameList'");
    target.mRecommendGameList = finder.castView(view, R.id.game_list, "field 'mRecommendGameList'");
  }

  /**
   * Unbind sets each bound field back to null.
   */
  @Override public void unbind(T target) {
    target.mAddRegionButton = null;
    target.mAllGamesTextView = null;
    target.mRecommendGameList = null;
  }
}
