/*
 * Binds the popup's views from its inflated layout. The list view is looked up by id and stored in
 * the popup's field. Clicks on the root layout are debounced and routed to the popup's
 * outside-click handler. Unbinding clears only the list field; the click listener stays on the
 * view.
 */
package com.netease.nieapp.window;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;
import com.netease.nieapp.view.EmptyAreaTouchableListView;

public class ParamsGridExpandPopupWindow$$ViewBinder<T extends ParamsGridExpandPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mList = finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.root_layout, "method 'onClickOutside'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickOutside();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mList = null;
  }
}
