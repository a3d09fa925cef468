/*
 * Connects the header view's layout children to its fields, and clears those fields again. bind
 * looks up each required view by resource id in source through the ButterKnife Finder. Where a
 * field is narrower than View, it casts the view to that field's type. unbind sets the same
 * eighteen fields back to null, so the target stops holding references to the view tree.
 */
package com.netease.nieapp.view.userhomepage;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UserHomePageHeaderView$$ViewBinder<T extends com.netease.nieapp.view.userhomepage.UserHomePageHeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids makes binding fail
   * and does not leave a null field. The quoted field name goes into that failure message. The
   * single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.blur, "field 'mBlur'");
    target.mBlur = finder.castView(view, R.id.blur, "field 'mBlur'");
    view = finder.findRequiredView(source, R.id.user_icon_container, "field 'mUserIconContainer'");
    // Fields declared as plain View are assigned directly, because no castView step is needed for
    // them.
    target.mUserIconContainer = view;
    view = finder.findRequiredView(source, R.id.icon_decorator, "field 'mIconDecorator'");
    target.mIconDecorator = finder.castView(view, R.id.icon_decorator, "field 'mIconDecorator'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.gender, "field 'mGender'");
    target.mGender = view;
    view = finder.findRequiredView(source, R.id.badge, "field 'mBadge'");
    target.mBadge = view;
    view = finder.findRequiredView(source, R.id.received_flowers_container, "field 'mReceivedFlowersContainer'");
    target.mReceivedFlowersContainer = view;
    view = finder.findRequiredView(source, R.id.received_flowers_count, "field 'mReceivedFlowersCount'");
    target.mReceivedFlowersCount = finder.castView(view, R.id.received_flowers_count, "field 'mReceivedFlowersCount'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.tabview, "field 'mTabView'");
    target.mTabView = finder.castView(view, R.id.tabview, "field 'mTabView'");
    view = finder.findRequiredView(source, R.id.background_hover, "field 'mBackgroundHover'");
    target.mBackgroundHover = view;
    view = finder.findRequiredView(source, R.id.audio_info_container, "field 'mAudioInfoContainer'");
    target.mAudioInfoContainer = view;
    view = finder.findRequiredView(source, R.id.audio_play_status, "field 'mAudioPlayStatus'");
    target.mAudioPlayStatus = finder.castView(view, R.id.audio_play_status, "field 'mAudioPlayStatus'");
    view = finder.findRequiredView(source, R.id.loading_tip_view, "field 'mLoadingTipView'");
    target.mLoadingTipView = finder.castView(view, R.id.loading_tip_view, "field 'mLoadingTipView'");
    view = finder.findRequiredView(source, R.id.audio_duration, "field 'mAudioDurationTextView'");
    target.mAudioDurationTextView = finder.castView(view, R.id.audio_duration, "field 'mAudioDurationTextView'");
  }

  /**
   * Clears exactly the fields that bind set. After this call the target must not touch them until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.mContainer = null;
    target.mBackground = null;
    target.mBlur = null;
    target.mUserIconContainer = null;
    target.mIconDecorator = null;
    target.mUserIcon = null;
    target.mUsername = null;
    target.mGender = null;
    target.mBadge = null;
    target.mReceivedFlowersContainer = null;
    target.mReceivedFlowersCount = null;
    target.mDesc = null;
    target.mTabView = null;
    target.mBackgroundHover = null;
    target.mAudioInfoContainer = null;
    target.mAudioPlayStatus = null;
    target.mLoadingTipView = null;
    target.mAudioDurationTextView = null;
  }
}
