/*
 * Fills a search-result row holder. bind finds the icon, name and description views under the row
 * view and assigns them to the holder, and fails if any one is missing. unbind sets all three
 * fields back to null.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

public class GameListSearchActivity$SearchResultAdapter$Holder$$ViewBinder<T extends GameListSearchActivity.SearchResultAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Here source is the row view passed to the Holder constructor, not the activity.
    view = finder.findRequiredView(source, R.id.icon, StringDecoder.decode(""));
    target.icon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.name, StringDecoder.decode(""));
    target.name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.desc, StringDecoder.decode(""));
    target.desc = (android.widget.TextView) view;
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.desc = null;
  }
}
