/*
 * Binds the views of a SettingActivity to its fields and clears them again. inject looks up each
 * view by resource id in the given source through ButterKnife's Finder and stores it in the
 * target, casting where the field needs a specific widget type. reset sets the same nine fields
 * back to null, so the activity no longer holds those views.
 */
package com.netease.nieapp.activity;

import butterknife.ButterKnife;

public class SettingActivity$$ViewInjector {
  /**
   * findRequiredView throws instead of returning null when an id is absent from source, so after
   * inject returns every field here is set; the layout must already be in place.
   */
  public static void inject(ButterKnife.Finder finder, com.netease.nieapp.activity.SettingActivity target, Object source) {
    // A wrong widget type under an id fails at this cast with a ClassCastException.
    target.mToolbar = (com.netease.nieapp.view.ToolbarView) finder.findRequiredView(source, com.netease.nieapp.R.id.toolbar, text.codec.StringDecoder.decode(""));
    target.mPrivacyContainer = finder.findRequiredView(source, com.netease.nieapp.R.id.privacy_container, text.codec.StringDecoder.decode(""));
    target.mVersionContainer = finder.findRequiredView(source, com.netease.nieapp.R.id.version_container, text.codec.StringDecoder.decode(""));
    target.mVersionDesc = (android.widget.TextView) finder.findRequiredView(source, com.netease.nieapp.R.id.version_desc, text.codec.StringDecoder.decode(""));
    target.mInstallBtn = (android.widget.Button) finder.findRequiredView(source, com.netease.nieapp.R.id.install_btn, text.codec.StringDecoder.decode(""));
    target.mFeedbackContainer = finder.findRequiredView(source, com.netease.nieapp.R.id.feedback_container, text.codec.StringDecoder.decode(""));
    target.mShareContainer = finder.findRequiredView(source, com.netease.nieapp.R.id.share_container, text.codec.StringDecoder.decode(""));
    target.mAboutContainer = finder.findRequiredView(source, com.netease.nieapp.R.id.about_container, text.codec.StringDecoder.decode(""));
    target.mUpdateProgress = (android.widget.ProgressBar) finder.findRequiredView(source, com.netease.nieapp.R.id.update_progress, text.codec.StringDecoder.decode(""));
  }

  /**
   * Clears exactly the fields inject sets, so a field added to one method has to be added to the
   * other.
   */
  public static void reset(com.netease.nieapp.activity.SettingActivity target) {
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
