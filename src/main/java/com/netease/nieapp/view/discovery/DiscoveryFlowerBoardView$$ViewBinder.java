/*
 * Binds the flower board block's five views onto a DiscoveryFlowerBoardView by resource id, and
 * clears them again on unbind. Every lookup uses findRequiredView, so binding fails if any of the
 * five ids is absent from the inflated layout.
 */
package com.netease.nieapp.view.discovery;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class DiscoveryFlowerBoardView$$ViewBinder<T extends DiscoveryFlowerBoardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mFlowerBoardContainer = finder.findRequiredView(source, R.id.flower_board_container, "field 'mFlowerBoardContainer'");
    target.mFlowerBoardEntry = finder.findRequiredView(source, R.id.flower_board_entry, "field 'mFlowerBoardEntry'");
    // castView converts the found view to the field's declared type, here DiscoveryLabelView;
    // fields typed as plain View need only findRequiredView.
    target.mFlowerBoardLabel = finder.castView(finder.findRequiredView(source, R.id.flower_board_label, "field 'mFlowerBoardLabel'"), R.id.flower_board_label, "field 'mFlowerBoardLabel'");
    target.mFirstItemView = finder.castView(finder.findRequiredView(source, R.id.first_item, "field 'mFirstItemView'"), R.id.first_item, "field 'mFirstItemView'");
    target.mSecondItemView = finder.castView(finder.findRequiredView(source, R.id.second_item, "field 'mSecondItemView'"), R.id.second_item, "field 'mSecondItemView'");
  }

  /**
   * Nulls each field that bind set, so the target no longer holds the looked-up views.
   */
  @Override public void unbind(T target) {
    target.mFlowerBoardContainer = null;
    target.mFlowerBoardEntry = null;
    target.mFlowerBoardLabel = null;
    target.mFirstItemView = null;
    target.mSecondItemView = null;
  }
}
