/*
 * Wires a ToolbarView's title text field and up-arrow image field to the views with matching ids
 * inside the source view, and clears both fields again on unbind.
 */
package com.netease.nieapp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ToolbarView$$ViewBinder<T extends ToolbarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes binding fail, and the quoted field name
    // identifies which one.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.toolbar_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.toolbar_up, "field 'mUpView'");
    target.mUpView = finder.castView(view, R.id.toolbar_up, "field 'mUpView'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mUpView = null;
  }
}
