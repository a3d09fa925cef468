/*
 * Binds the title view of a CommentTagAdapter.Holder: bind looks up the required view by its id
 * and casts it into the title field, and unbind sets that field back to null.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

// Generated code from ButterKnife. Do not modify!
public class CommentTagAdapter$Holder$$ViewBinder<T extends CommentTagAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
