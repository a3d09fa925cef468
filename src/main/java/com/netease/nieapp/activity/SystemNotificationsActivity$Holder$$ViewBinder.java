/*
 * Fills one row holder's six view fields from the row view passed as source, and clears them again
 * in unbind. mDivider and reference are assigned as plain Views because their fields are declared
 * as View, while the other four go through castView to their widget types. ButterKnife.bind(this,
 * convertView) in the Holder constructor is what runs this bind.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class SystemNotificationsActivity$Holder$$ViewBinder<T extends com.netease.nieapp.activity.SystemNotificationsActivity.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mDivider = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.content = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    target.time = finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
    target.reference = finder.findRequiredView(source, R.id.reference, "field 'reference'");
    target.image = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    target.detail = finder.castView((View) finder.findRequiredView(source, R.id.detail, "field 'detail'"), R.id.detail, "field 'detail'");
  }

  @Override
  public void unbind(T target) {
    target.mDivider = null;
    target.content = null;
    target.time = null;
    target.reference = null;
    target.image = null;
    target.detail = null;
  }
}
