/*
 * Wires an EmbattleSelectHeroPopupWindow to its inflated layout. inject finds the list and root
 * views by id, stores the list in mListView, sends item positions to onFilterSelected and sends
 * root clicks to onClickOutside. reset clears only the field and leaves the listeners attached.
 */
package com.netease.nieapp.window;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class EmbattleSelectHeroPopupWindow$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.window.EmbattleSelectHeroPopupWindow target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the third argument only names the
    // target in that error.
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
          target.onFilterSelected(position);
        }
      });
    view = finder.findRequiredView(source, R.id.root_layout, StringDecoder.decode(""));
    // Clicks arriving right after a previous one are dropped by the debouncing listener, so a
    // double tap calls onClickOutside once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClickOutside();
        }
      });
  }

  public static void reset(EmbattleSelectHeroPopupWindow target) {
    target.mListView = null;
  }
}
