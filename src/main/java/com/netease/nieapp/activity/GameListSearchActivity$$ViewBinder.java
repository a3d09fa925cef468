/*
 * Connects GameListSearchActivity to its layout. bind looks up the keyword field and result list
 * and stores them on the target, then sends row taps, back clicks and clear clicks to the target's
 * handler methods. unbind clears the two stored fields.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class GameListSearchActivity$$ViewBinder<T extends GameListSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing under source, so the layout must contain every
    // view looked up here.
    view = finder.findRequiredView(source, R.id.keyword, StringDecoder.decode(""));
    target.mKeyword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.list, StringDecoder.decode(""));
    target.mList = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Only the row position p2 is passed on; the handler gets the game from the adapter by
          // that index.
          target.onSearchResultItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.back, StringDecoder.decode(""));
    // DebouncingOnClickListener passes a click to doClick but drops further clicks that come in
    // quick succession.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.clear, StringDecoder.decode(""));
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClearClick();
        }
      });
  }

  /**
   * The back and clear views were never stored, so only the two bound fields are nulled here.
   */
  @Override public void unbind(T target) {
    target.mKeyword = null;
    target.mList = null;
  }
}
