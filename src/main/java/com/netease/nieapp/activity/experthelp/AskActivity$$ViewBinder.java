/*
 * Wires the views of the AskActivity layout into its package-visible fields and releases them
 * again. bind looks up each id in source through the ButterKnife Finder, requires each one to
 * exist and casts it to its field's type. unbind sets the same eight fields to null so the
 * activity no longer holds the views.
 */
package com.netease.nieapp.activity.experthelp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.BaoziLimitedEditText;
import com.netease.nieapp.view.ToolbarView;

public class AskActivity$$ViewBinder<T extends AskActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // reports that same description when the view has the wrong type, so a layout mismatch shows
    // up at bind time rather than later.
    target.mToolbar = (ToolbarView) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mQuestion = (BaoziLimitedEditText) finder.castView((View) finder.findRequiredView(source, R.id.question, "field 'mQuestion'"), R.id.question, "field 'mQuestion'");
    target.mSendBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.send_btn, "field 'mSendBtn'"), R.id.send_btn, "field 'mSendBtn'");
    // The container field is a plain View, so its lookup needs no cast step.
    target.mUploadedImageContainer = (View) finder.findRequiredView(source, R.id.uploaded_image_container, "field 'mUploadedImageContainer'");
    target.mUploadedImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.uploaded_image, "field 'mUploadedImage'"), R.id.uploaded_image, "field 'mUploadedImage'");
    target.mDeleteIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.delete_icon, "field 'mDeleteIcon'"), R.id.delete_icon, "field 'mDeleteIcon'");
    target.mPictureBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.picture, "field 'mPictureBtn'"), R.id.picture, "field 'mPictureBtn'");
    target.mCameraBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.camera, "field 'mCameraBtn'"), R.id.camera, "field 'mCameraBtn'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is cleared here; a field left out would keep the view tree
    // referenced after unbinding.
    target.mToolbar = null;
    target.mQuestion = null;
    target.mSendBtn = null;
    target.mUploadedImageContainer = null;
    target.mUploadedImage = null;
    target.mDeleteIcon = null;
    target.mPictureBtn = null;
    target.mCameraBtn = null;
  }
}
