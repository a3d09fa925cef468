/*
 * Fills a Holder's image, name, sn and copy fields from one row view, looking each id up as
 * required and casting it to the field's type, while unbind sets all four fields back to null so
 * the holder keeps no view references.
 */
package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class MyGiftsActivity$Holder$$ViewBinder<T extends MyGiftsActivity.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view that the Holder constructor passes to ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.sn, "field 'mSn'");
    target.mSn = finder.castView(view, R.id.sn, "field 'mSn'");
    view = finder.findRequiredView(source, R.id.copy, "field 'mCopy'");
    target.mCopy = finder.castView(view, R.id.copy, "field 'mCopy'");
  }

  @Override public void unbind(T target) {
    target.mImage = null;
    target.mName = null;
    target.mSn = null;
    target.mCopy = null;
  }
}
