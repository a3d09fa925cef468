/*
 * Wires ViewUserIconActivity for ButterKnife: bind looks up the container and icon views in the
 * source, stores them in the activity's fields and attaches listeners that call back into the
 * target, and unbind clears both fields.
 */
package com.netease.nieapp.activity.userhomepage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nieapp.R;

public class ViewUserIconActivity$$ViewBinder<T extends ViewUserIconActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so both ids must
    // exist in the bound layout.
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer' and method 'onBackPressed'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon', method 'onBackPressed', and method 'onIconLongClick'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // The long-click result comes straight from onIconLongClick, which decides whether the gesture
    // is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onIconLongClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mContainer = null;
    target.mIcon = null;
  }
}
