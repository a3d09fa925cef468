/*
 * Binds mListView to R.id.list and forwards item clicks to onFilterSelected with the tapped
 * position. It binds no other view or listener.
 */
package com.netease.nieapp.window;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class SelectRegionItemPopupWindow$$ViewBinder<T extends SelectRegionItemPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position reaches the target; the clicked view and row id are dropped.
        target.onFilterSelected(position);
      }
    });
  }

  /**
   * Clears the field but leaves the item click listener on the list.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
