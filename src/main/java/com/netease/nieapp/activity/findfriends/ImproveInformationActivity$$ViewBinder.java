/*
 * Connects the improve-information layout to its activity. bind looks up each annotated view id in
 * the source, casts the view to the field's type and stores it on the target, then makes the close
 * button call onBackPressed. unbind clears the same four fields, and the close listener stays on
 * its view.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

// Generated code from Butter Knife. Do not modify!
public class ImproveInformationActivity$$ViewBinder<T extends ImproveInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws an exception that names the field text if the id is absent, so every
    // listed id must exist in the inflated layout.
    target.mPercentRingView = finder.castView(finder.findRequiredView(source, R.id.percent_view, "field 'mPercentRingView'"), R.id.percent_view, "field 'mPercentRingView'");
    target.mPercentText = finder.castView(finder.findRequiredView(source, R.id.percent, "field 'mPercentText'"), R.id.percent, "field 'mPercentText'");
    target.mImprove = finder.castView(finder.findRequiredView(source, R.id.improve, "field 'mImprove'"), R.id.improve, "field 'mImprove'");
    target.desc = finder.castView(finder.findRequiredView(source, R.id.desc, "field 'desc'"), R.id.desc, "field 'desc'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPercentRingView = null;
    target.mPercentText = null;
    target.mImprove = null;
    target.desc = null;
  }
}
