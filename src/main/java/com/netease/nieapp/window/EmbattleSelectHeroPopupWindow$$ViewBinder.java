/*
 * Wires EmbattleSelectHeroPopupWindow to its layout. It finds the list view by id, stores it in
 * mListView, routes item clicks to onFilterSelected with the clicked position, and routes clicks
 * on the root layout to onClickOutside. Both views are required, so a missing id fails during
 * bind.
 */
package com.netease.nieapp.window;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class EmbattleSelectHeroPopupWindow$$ViewBinder<T extends EmbattleSelectHeroPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one view serves both the field and the item-click method, which is why the error
    // description names both.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'onFilterSelected'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onFilterSelected(position);
        }
      });
    view = finder.findRequiredView(source, R.id.root_layout, "method 'onClickOutside'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickOutside();
        }
      });
  }

  /**
   * Clears only the list field; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
