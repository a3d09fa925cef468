/*
 * Binds and releases the four view fields of the image upload screen. bind looks up each required
 * view by its layout id in the given source and casts it into the matching field of the target.
 * unbind sets those same fields back to null, so the target no longer holds the views.
 */
package com.netease.nieapp.activity.showwall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.BaoziLimitedEditText;
import com.netease.nieapp.view.ToolbarView;

public class ShowWallUploadImageActivity$$ViewBinder<T extends ShowWallUploadImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.send_btn, "field 'mSendBtn'");
    target.mSendBtn = finder.castView(view, R.id.send_btn, "field 'mSendBtn'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = finder.castView(view, R.id.comment, "field 'mComment'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mToolBar = null;
    target.mSendBtn = null;
    target.mComment = null;
    target.mImageView = null;
  }
}
