/*
 * Fills the report-type screen's toolbar and list fields from their views in the layout and clears
 * them again on unbind. Both lookups are required, so ButterKnife fails at bind time if either id
 * is absent.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class ChooseReportTypeActivity$$ViewBinder<T extends ChooseReportTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  /**
   * Drops both view references so the activity no longer holds views after unbind.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mList = null;
  }
}
