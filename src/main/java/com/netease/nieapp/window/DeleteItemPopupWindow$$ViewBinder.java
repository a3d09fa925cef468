/*
 * Binds mListView to R.id.list and forwards its item clicks to onListItemClicked. Clicks on
 * R.id.root_layout go to onClickOutside.
 */
package com.netease.nieapp.window;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class DeleteItemPopupWindow$$ViewBinder<T extends com.netease.nieapp.window.DeleteItemPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is cast to ListView and also to AdapterView, so R.id.list must be a ListView.
    view = finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the position is passed on; the clicked view and row id are dropped.
          target.onListItemClicked(position);
        }
      });
    view = finder.findRequiredView(source, R.id.root_layout, StringDecoder.decode(""));
    // DebouncingOnClickListener drops rapid repeat taps, so onClickOutside is not called twice for
    // one quick double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClickOutside();
        }
      });
  }

  /**
   * Only the field is cleared; both listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
