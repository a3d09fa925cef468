/*
 * Binds the three views of one gallery item into a UserHeaderFragment.PhotoHolder, through
 * ButterKnife.bind in the PhotoHolder constructor. image and hover must exist; hint may be absent
 * and then stays null.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UserHeaderFragment$PhotoHolder$$ViewBinder<T extends UserHeaderFragment.PhotoHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.hover, "field 'hover'");
    target.hover = view;
    view = finder.findOptionalView(source, R.id.hint, null);
    target.hint = view;
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.hover = null;
    target.hint = null;
  }
}
