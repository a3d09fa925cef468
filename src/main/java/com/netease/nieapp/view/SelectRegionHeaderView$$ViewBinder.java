/*
 * Copies six widgets from the inflated header layout into the matching package-visible fields of a
 * SelectRegionHeaderView, and clears them again on unbind.
 */
package com.netease.nieapp.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SelectRegionHeaderView$$ViewBinder<T extends SelectRegionHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is missing from the layout; castView then converts the
    // result to the field's declared widget type.
    target.mRegionTitle = finder.castView((View) finder.findRequiredView(source, R.id.my_region_title, "field 'mRegionTitle'"), R.id.my_region_title, "field 'mRegionTitle'");
    target.mTableContainer = finder.castView((View) finder.findRequiredView(source, R.id.region_grid_container, "field 'mTableContainer'"), R.id.region_grid_container, "field 'mTableContainer'");
    // mExpandView and mExpandIcon are declared as plain View, so no cast step is needed here.
    target.mExpandView = (View) finder.findRequiredView(source, R.id.expand, "field 'mExpandView'");
    target.mExpandText = finder.castView((View) finder.findRequiredView(source, R.id.expand_text, "field 'mExpandText'"), R.id.expand_text, "field 'mExpandText'");
    target.mExpandIcon = (View) finder.findRequiredView(source, R.id.expand_icon, "field 'mExpandIcon'");
    target.mTabView = finder.castView((View) finder.findRequiredView(source, R.id.tab_view, "field 'mTabView'"), R.id.tab_view, "field 'mTabView'");
  }

  /**
   * Sets each bound field back to null so the target stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRegionTitle = null;
    target.mTableContainer = null;
    target.mExpandView = null;
    target.mExpandText = null;
    target.mExpandIcon = null;
    target.mTabView = null;
  }
}
