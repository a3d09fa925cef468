/*
 * Binds the popup's grid field and makes a debounced tap on the root layout call the window's
 * outside-click handler; unbind clears only the grid reference.
 */
package com.netease.nieapp.window;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class ParamsGridPopupWindow$$ViewBinder<T extends ParamsGridPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the inflated layout lacks the id, so the layout must contain both
    // grid and root_layout.
    target.mGrid = (GridView) finder.findRequiredView(source, R.id.grid, "field 'mGrid'");
    ((View) finder.findRequiredView(source, R.id.root_layout, "method 'onClickOutside'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClickOutside();
          }
        });
  }

  @Override public void unbind(T target) {
    target.mGrid = null;
  }
}
