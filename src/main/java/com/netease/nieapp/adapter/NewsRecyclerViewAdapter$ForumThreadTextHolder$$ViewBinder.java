/*
 * Fills the forumNameView field of a ForumThreadTextHolder, after the shared base fields.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class NewsRecyclerViewAdapter$ForumThreadTextHolder$$ViewBinder<T extends NewsRecyclerViewAdapter.ForumThreadTextHolder> extends NewsRecyclerViewAdapter$BaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.forum_name, "field 'forumNameView'");
    target.forumNameView = finder.castView(view, R.id.forum_name, "field 'forumNameView'");
  }

  /**
   * Clears the shared fields through super, then the forum name field.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.forumNameView = null;
  }
}
