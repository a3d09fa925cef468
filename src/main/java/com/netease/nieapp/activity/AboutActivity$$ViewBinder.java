/*
 * Wires the about screen's views to the activity. bind looks up five required views by resource id
 * and stores them in the activity's fields, casting the toolbar and version label to their field
 * types. unbind sets the same five fields back to null.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.version_info, "field 'mVersionInfo'");
    target.mVersionInfo = finder.castView(view, R.id.version_info, "field 'mVersionInfo'");
    view = finder.findRequiredView(source, R.id.introduction, "field 'mIntroduction'");
    // The three clickable rows are held as plain View fields, so no cast is needed.
    target.mIntroduction = view;
    view = finder.findRequiredView(source, R.id.website, "field 'mHomeWebsite'");
    target.mHomeWebsite = view;
    view = finder.findRequiredView(source, R.id.law, "field 'mLaw'");
    target.mLaw = view;
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mVersionInfo = null;
    target.mIntroduction = null;
    target.mHomeWebsite = null;
    target.mLaw = null;
  }
}
