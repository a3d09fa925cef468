/*
 * Fills in the list, gradient and back views of the roles screen from its layout and routes
 * back-button clicks to onBackPressed. The click handler is debounced, so quick repeated taps run
 * the exit animation only once; unbind clears the three fields.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class MoreRolesActivity$$ViewBinder<T extends com.netease.nieapp.activity.userhomepage.MoreRolesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.gradient, "field 'mGradient'");
    target.mGradient = view;
    // The back view is both stored and given the click handler, hence one lookup with the combined
    // description.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBackPressed'");
    target.mBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mGradient = null;
    target.mBack = null;
  }
}
