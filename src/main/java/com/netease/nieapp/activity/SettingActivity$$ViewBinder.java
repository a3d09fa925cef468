/*
 * Connects SettingActivity's annotated view fields to the inflated layout and later releases them.
 * bind looks up each view by resource id with the Finder's required lookup, which fails with an
 * error naming the field if an id is missing. It casts only where the field type is narrower than
 * View. unbind nulls the same nine fields.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target field and only appears in the error raised when the
    // view is not found.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.privacy_container, "field 'mPrivacyContainer'");
    // Container fields are declared as plain View, so the found view is assigned without a cast.
    target.mPrivacyContainer = view;
    view = finder.findRequiredView(source, R.id.version_container, "field 'mVersionContainer'");
    target.mVersionContainer = view;
    view = finder.findRequiredView(source, R.id.version_desc, "field 'mVersionDesc'");
    target.mVersionDesc = finder.castView(view, R.id.version_desc, "field 'mVersionDesc'");
    view = finder.findRequiredView(source, R.id.install_btn, "field 'mInstallBtn'");
    target.mInstallBtn = finder.castView(view, R.id.install_btn, "field 'mInstallBtn'");
    view = finder.findRequiredView(source, R.id.feedback_container, "field 'mFeedbackContainer'");
    target.mFeedbackContainer = view;
    view = finder.findRequiredView(source, R.id.share_container, "field 'mShareContainer'");
    target.mShareContainer = view;
    view = finder.findRequiredView(source, R.id.about_container, "field 'mAboutContainer'");
    target.mAboutContainer = view;
    view = finder.findRequiredView(source, R.id.update_progress, "field 'mUpdateProgress'");
    target.mUpdateProgress = finder.castView(view, R.id.update_progress, "field 'mUpdateProgress'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every reference stops the activity from keeping the old view tree reachable after
    // unbinding.
    target.mToolbar = null;
    target.mPrivacyContainer = null;
    target.mVersionContainer = null;
    target.mVersionDesc = null;
    target.mInstallBtn = null;
    target.mFeedbackContainer = null;
    target.mShareContainer = null;
    target.mAboutContainer = null;
    target.mUpdateProgress = null;
  }
}
