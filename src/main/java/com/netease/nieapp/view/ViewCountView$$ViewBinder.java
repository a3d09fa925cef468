/*
 * Wires a ViewCountView's icon field and count text field to the views with matching ids in the
 * source view, and nulls both fields on unbind.
 */
package com.netease.nieapp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ViewCountView$$ViewBinder<T extends ViewCountView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required; if either is missing, binding fails, and the quoted field name shows
    // up in the failure.
    view = finder.findRequiredView(source, R.id.view_count_icon, "field 'mViewCountIcon'");
    target.mViewCountIcon = finder.castView(view, R.id.view_count_icon, "field 'mViewCountIcon'");
    view = finder.findRequiredView(source, R.id.view_count_text, "field 'mViewCountText'");
    target.mViewCountText = finder.castView(view, R.id.view_count_text, "field 'mViewCountText'");
  }

  @Override public void unbind(T target) {
    target.mViewCountIcon = null;
    target.mViewCountText = null;
  }
}
