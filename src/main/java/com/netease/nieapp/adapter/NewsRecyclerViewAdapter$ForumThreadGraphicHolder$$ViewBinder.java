/*
 * Fills the thumbnail, image count and forum name fields of a ForumThreadGraphicHolder, after the
 * base binder has filled the shared fields. The same pattern then clears them on unbind.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class NewsRecyclerViewAdapter$ForumThreadGraphicHolder$$ViewBinder<T extends NewsRecyclerViewAdapter.ForumThreadGraphicHolder> extends NewsRecyclerViewAdapter$BaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each of the three views is required, so a layout missing any of these ids fails when the
    // holder is created.
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumbView'");
    target.thumbView = finder.castView(view, R.id.thumb, "field 'thumbView'");
    view = finder.findRequiredView(source, R.id.image_count, "field 'imageCountView'");
    target.imageCountView = finder.castView(view, R.id.image_count, "field 'imageCountView'");
    view = finder.findRequiredView(source, R.id.forum_name, "field 'forumNameView'");
    target.forumNameView = finder.castView(view, R.id.forum_name, "field 'forumNameView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.thumbView = null;
    target.imageCountView = null;
    target.forumNameView = null;
  }
}
