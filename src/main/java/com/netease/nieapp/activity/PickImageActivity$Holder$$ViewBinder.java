/*
 * Binds the image, retry overlay and progress views of one grid cell's Holder. bind resolves each
 * required id inside the cell view passed as source and stores the view on the holder, and unbind
 * nulls the same three fields. The Holder constructor runs this binding for each inflated cell.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ProgressView;

public class PickImageActivity$Holder$$ViewBinder<T extends PickImageActivity.Holder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    target.imageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'imageView'"), R.id.image, "field 'imageView'");
    target.retry = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.retry, "field 'retry'"), R.id.retry, "field 'retry'");
    target.progress = (ProgressView) finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'progress'"), R.id.progress, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.retry = null;
    target.progress = null;
  }
}
