/*
 * Fills the city list screen's toolbar and name_list ListView fields from the layout and nulls
 * them on unbind. Both views are required, so a layout missing either id fails during bind.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class CityListActivity$$ViewBinder<T extends CityListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.name_list, "field 'mCityList'");
    target.mCityList = finder.castView(view, R.id.name_list, "field 'mCityList'");
  }

  /**
   * Releases both view references held by the activity.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mCityList = null;
  }
}
