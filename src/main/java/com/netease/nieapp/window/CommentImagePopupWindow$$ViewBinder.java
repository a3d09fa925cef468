/*
 * Connects CommentImagePopupWindow's three image slot fields to the views with ids
 * image1_container to image3_container in the given source, and clears them again on unbind.
 * findRequiredView fails with the quoted field name when a view is absent.
 */
package com.netease.nieapp.window;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class CommentImagePopupWindow$$ViewBinder<T extends CommentImagePopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image1_container, "field 'mImage1Container'");
    target.mImage1Container = view;
    view = finder.findRequiredView(source, R.id.image2_container, "field 'mImage2Container'");
    target.mImage2Container = view;
    view = finder.findRequiredView(source, R.id.image3_container, "field 'mImage3Container'");
    target.mImage3Container = view;
  }

  /**
   * Only drops the field references; the views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.mImage1Container = null;
    target.mImage2Container = null;
    target.mImage3Container = null;
  }
}
