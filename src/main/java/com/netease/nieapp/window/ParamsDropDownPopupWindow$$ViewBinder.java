/*
 * Binds ParamsDropDownPopupWindow's mList to the list view in the source and sends clicks on the
 * root layout to onClickOutside. unbind clears mList only, leaving the click listener in place.
 */
package com.netease.nieapp.window;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class ParamsDropDownPopupWindow$$ViewBinder<T extends ParamsDropDownPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required: a missing list view fails here with this field name.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.root_layout, "method 'onClickOutside'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickOutside();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mList = null;
  }
}
