/*
 * Wires the close button of CheckInDialogFragment: bind finds the required view and installs a
 * debouncing click listener that calls onCloseBtnClicked. unbind has nothing to clear because no
 * view field is stored.
 */
package com.netease.nieapp.fragment.checkin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class CheckInDialogFragment$$ViewBinder<T extends CheckInDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close_btn, "method 'onCloseBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseBtnClicked();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
