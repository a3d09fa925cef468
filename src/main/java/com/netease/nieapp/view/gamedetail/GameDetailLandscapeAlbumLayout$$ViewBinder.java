/*
 * Binds the landscape album's pager and page indicator into the target's fields by id, casting
 * each to its field type, and nulls both in unbind.
 */
package com.netease.nieapp.view.gamedetail;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.CirclePagerIndicator;

public class GameDetailLandscapeAlbumLayout$$ViewBinder<T extends GameDetailLandscapeAlbumLayout> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView names the field in its error when the id is missing from the inflated tree.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.pager_indicator, "field 'mIndicator'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mIndicator = null;
  }
}
