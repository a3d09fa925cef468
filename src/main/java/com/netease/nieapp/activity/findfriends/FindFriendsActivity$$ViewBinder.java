/*
 * Links a FindFriendsActivity to the views in its layout through ButterKnife. bind looks up each
 * view by its R.id in the given source and stores it in the matching activity field, and unbind
 * sets the same ten fields back to null. bind must run before the activity reads any of these
 * fields, and after unbind every one of them reads null again. Every lookup is required, so a
 * layout missing any of these ids fails when bind runs.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.github.adnansm.timelytextview.TimelyDigitsView;
import com.netease.nieapp.R;
import com.netease.nieapp.view.StackView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.findfriends.GuideAnimView;

public class FindFriendsActivity$$ViewBinder<T extends FindFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent from the source, naming the quoted field in
    // its message; castView then returns the found view as the type of the field it is assigned
    // to.
    target.mToolbarView = finder.castView(finder.<View>findRequiredView(source, R.id.toolbar, "field 'mToolbarView'"), R.id.toolbar, "field 'mToolbarView'");
    target.mStackView = finder.castView(finder.<View>findRequiredView(source, R.id.stack_view, "field 'mStackView'"), R.id.stack_view, "field 'mStackView'");
    // The empty view and reload button are assigned straight from findRequiredView, without the
    // castView step the typed fields go through.
    target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mReloadButton = finder.findRequiredView(source, R.id.reload_button, "field 'mReloadButton'");
    target.mLikeButton = finder.castView(finder.<View>findRequiredView(source, R.id.like_btn, "field 'mLikeButton'"), R.id.like_btn, "field 'mLikeButton'");
    target.mLikeIcon = finder.castView(finder.<View>findRequiredView(source, R.id.like_icon, "field 'mLikeIcon'"), R.id.like_icon, "field 'mLikeIcon'");
    target.mCurrentPositionTextView = finder.castView(finder.<View>findRequiredView(source, R.id.current_position, "field 'mCurrentPositionTextView'"), R.id.current_position, "field 'mCurrentPositionTextView'");
    target.mTotalCountTextView = finder.castView(finder.<View>findRequiredView(source, R.id.total_count, "field 'mTotalCountTextView'"), R.id.total_count, "field 'mTotalCountTextView'");
    target.mSlashTextView = finder.findRequiredView(source, R.id.slash, "field 'mSlashTextView'");
    target.mGuideView = finder.castView(finder.<View>findRequiredView(source, R.id.guide_view, "field 'mGuideView'"), R.id.guide_view, "field 'mGuideView'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so the activity no longer holds its
   * views; adding a field to bind means adding its null here.
   */
  @Override public void unbind(T target) {
    target.mToolbarView = null;
    target.mStackView = null;
    target.mEmptyView = null;
    target.mReloadButton = null;
    target.mLikeButton = null;
    target.mLikeIcon = null;
    target.mCurrentPositionTextView = null;
    target.mTotalCountTextView = null;
    target.mSlashTextView = null;
    target.mGuideView = null;
  }
}
