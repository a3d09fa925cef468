/*
 * Looks up the four views of one grid row by id in the row's inflated view and stores them in the
 * row holder's fields, failing if any is absent; unbinding sets all four back to null.
 */
package com.netease.nieapp.window;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ExpandedGridView;

public class ParamsGridExpandPopupWindow$GridExpandedAdapter$Holder$$ViewBinder<T extends ParamsGridExpandPopupWindow.GridExpandedAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * The holder's constructor calls this first, so the two linear layouts and the grid exist before
   * the holder adds text views and arrows to them and sets the grid's column count.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.lineArrow = finder.castView((View) finder.findRequiredView(source, R.id.line_arrow, "field 'lineArrow'"), R.id.line_arrow, "field 'lineArrow'");
    target.lineText = finder.castView((View) finder.findRequiredView(source, R.id.line_text, "field 'lineText'"), R.id.line_text, "field 'lineText'");
    target.gridContainer = finder.castView((View) finder.findRequiredView(source, R.id.grid_container, "field 'gridContainer'"), R.id.grid_container, "field 'gridContainer'");
    target.grid = finder.castView((View) finder.findRequiredView(source, R.id.grid, "field 'grid'"), R.id.grid, "field 'grid'");
  }

  @Override public void unbind(T target) {
    target.lineArrow = null;
    target.lineText = null;
    target.gridContainer = null;
    target.grid = null;
  }
}
