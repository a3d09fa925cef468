/*
 * Connects a UserHeaderFragment to the views of its inflated layout and disconnects it again. bind
 * looks up each of twenty header views by its R.id in source through the ButterKnife Finder and
 * stores it in the matching package-private field of target. Where a field is narrower than View,
 * the view is cast to that field's type first. unbind sets the same twenty fields back to null.
 * UserHeaderFragment.onCreateView reaches bind through ButterKnife.bind, so every field is set
 * before onViewCreated runs.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UserHeaderFragment$$ViewBinder<T extends UserHeaderFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup uses findRequiredView, so a layout lacking any of these ids fails at once. The
    // error names the field through the description string, rather than leaving that field null.
    View view;
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    // castView casts to the declared type of the field, here ImageView. The id and description are
    // passed again so that a type mismatch is reported against the same field.
    target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.icon_decorator, "field 'mIconDecorator'");
    target.mIconDecorator = finder.castView(view, R.id.icon_decorator, "field 'mIconDecorator'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.user_icon_container, "field 'mUserIconContainer'");
    // Fields declared as plain View take the found view directly, with no cast.
    target.mUserIconContainer = view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.user_name, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    view = finder.findRequiredView(source, R.id.certification_icon, "field 'mCertificationIcon'");
    target.mCertificationIcon = finder.castView(view, R.id.certification_icon, "field 'mCertificationIcon'");
    view = finder.findRequiredView(source, R.id.flowers_count_wrapper, "field 'mFlowersCountWrapper'");
    target.mFlowersCountWrapper = view;
    view = finder.findRequiredView(source, R.id.flowers_count_btn, "field 'mFlowersCountBtn'");
    target.mFlowersCountBtn = view;
    view = finder.findRequiredView(source, R.id.flowers_count, "field 'mFlowersCount'");
    target.mFlowersCount = finder.castView(view, R.id.flowers_count, "field 'mFlowersCount'");
    view = finder.findRequiredView(source, R.id.new_flowers_count, "field 'mNewFlowersCount'");
    target.mNewFlowersCount = finder.castView(view, R.id.new_flowers_count, "field 'mNewFlowersCount'");
    view = finder.findRequiredView(source, R.id.flowers_available_container, "field 'mFlowerAvailableContainer'");
    target.mFlowerAvailableContainer = view;
    view = finder.findRequiredView(source, R.id.flowers_available, "field 'mFlowerAvailableTextView'");
    target.mFlowerAvailableTextView = finder.castView(view, R.id.flowers_available, "field 'mFlowerAvailableTextView'");
    view = finder.findRequiredView(source, R.id.profile_incomplete, "field 'mProfileIncompleteTextView'");
    target.mProfileIncompleteTextView = finder.castView(view, R.id.profile_incomplete, "field 'mProfileIncompleteTextView'");
    view = finder.findRequiredView(source, R.id.user_header_gallery, "field 'mGallery'");
    target.mGallery = finder.castView(view, R.id.user_header_gallery, "field 'mGallery'");
    view = finder.findRequiredView(source, R.id.audio_info_container, "field 'mAudioInfoContainer'");
    target.mAudioInfoContainer = view;
    view = finder.findRequiredView(source, R.id.audio_info_container_delegate, "field 'mAudioInfoContainerDelegate'");
    target.mAudioInfoContainerDelegate = view;
    view = finder.findRequiredView(source, R.id.has_audio_container, "field 'mHasAudioContainer'");
    target.mHasAudioContainer = view;
    view = finder.findRequiredView(source, R.id.no_audio_container, "field 'mNoAudioContainer'");
    target.mNoAudioContainer = view;
    view = finder.findRequiredView(source, R.id.audio_duration, "field 'mAudioDuration'");
    target.mAudioDuration = finder.castView(view, R.id.audio_duration, "field 'mAudioDuration'");
  }

  /**
   * Drops all twenty view references, so each of these fields must be bound again before it is
   * used.
   */
  @Override public void unbind(T target) {
    target.mBackground = null;
    target.mIconDecorator = null;
    target.mUserIcon = null;
    target.mUserIconContainer = null;
    target.mUsername = null;
    target.mLogin = null;
    target.mCertificationIcon = null;
    target.mFlowersCountWrapper = null;
    target.mFlowersCountBtn = null;
    target.mFlowersCount = null;
    target.mNewFlowersCount = null;
    target.mFlowerAvailableContainer = null;
    target.mFlowerAvailableTextView = null;
    target.mProfileIncompleteTextView = null;
    target.mGallery = null;
    target.mAudioInfoContainer = null;
    target.mAudioInfoContainerDelegate = null;
    target.mHasAudioContainer = null;
    target.mNoAudioContainer = null;
    target.mAudioDuration = null;
  }
}
