/*
 * Binds a ParamsDropDownPopupWindow to its layout: the list found by id goes into mList, and
 * clicks on the root layout call onClickOutside through a debouncing listener. No item-click
 * listener is set here. reset only clears mList.
 */
package com.netease.nieapp.window;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class ParamsDropDownPopupWindow$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.netease.nieapp.window.ParamsDropDownPopupWindow target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mList = (ListView) view;
    // The root view is not kept in a field; only its click listener holds a reference to target.
    view = finder.findRequiredView(source, R.id.root_layout, StringDecoder.decode(""));
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClickOutside();
        }
      });
  }

  public static void reset(ParamsDropDownPopupWindow target) {
    target.mList = null;
  }
}
