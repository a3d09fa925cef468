/*
 * Wires PrivacyActivity's views: bind looks up the toolbar and privacy switch in the source, casts
 * them into the target's fields, and attaches a debounced click listener on the privacy container
 * that calls onPrivacyBlockClick; unbind clears the two fields but leaves that listener in place.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class PrivacyActivity$$ViewBinder<T extends PrivacyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbarView'");
    target.mToolbarView = finder.castView(view, R.id.toolbar, "field 'mToolbarView'");
    view = finder.findRequiredView(source, R.id.privacy_switch, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.privacy_switch, "field 'mSwitch'");
    // Required lookups, so a layout lacking any of these ids fails at bind time instead of leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.privacy_container, "method 'onPrivacyBlockClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyBlockClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mToolbarView = null;
    target.mSwitch = null;
  }
}
