/*
 * Copies views from the inflated header layout into the package-private fields of a
 * ThreadDetailHeaderView, and clears them again. The view's constructor calls
 * ButterKnife.bind(this) right after inflating header_thread_detail, and that call reaches bind
 * with the view itself as source. unbind sets the same twenty fields back to null. Each lookup
 * carries a description naming its field, so a failed lookup reports which field could not be
 * filled.
 */
package com.netease.nieapp.view.thread;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ThreadDetailHeaderView$$ViewBinder<T extends ThreadDetailHeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks up one id under source and stores the result in the field of the same
   * name. The reused local only carries the found view from lookup to assignment. Lookups run in
   * this fixed order, and the first required id missing from the layout stops binding there,
   * leaving the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_info, "field 'mUserInfoContainer'");
    // mUserInfoContainer is typed as plain View, so the found view is stored without castView.
    // mLike and mFav below are handled the same way.
    target.mUserInfoContainer = view;
    view = finder.findRequiredView(source, R.id.head_icon, "field 'mHeadIcon'");
    // castView converts the found view to the field's declared type, here HeadIconImageView, and
    // reports the field description if the layout holds a different kind of view under that id.
    target.mHeadIcon = finder.castView(view, R.id.head_icon, "field 'mHeadIcon'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.nickname, "field 'mNickName'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.top_tag, "field 'mTopTag'");
    target.mTopTag = finder.castView(view, R.id.top_tag, "field 'mTopTag'");
    view = finder.findRequiredView(source, R.id.featured_tag, "field 'mFeaturedTag'");
    target.mFeaturedTag = finder.castView(view, R.id.featured_tag, "field 'mFeaturedTag'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.image_container, "field 'mImageContainer'");
    target.mImageContainer = finder.castView(view, R.id.image_container, "field 'mImageContainer'");
    view = finder.findRequiredView(source, R.id.like, "field 'mLike'");
    target.mLike = view;
    view = finder.findRequiredView(source, R.id.like_image, "field 'mLikeImage'");
    target.mLikeImage = finder.castView(view, R.id.like_image, "field 'mLikeImage'");
    view = finder.findRequiredView(source, R.id.like_count, "field 'mLikeCount'");
    target.mLikeCount = finder.castView(view, R.id.like_count, "field 'mLikeCount'");
    view = finder.findRequiredView(source, R.id.fav, "field 'mFav'");
    target.mFav = view;
    view = finder.findRequiredView(source, R.id.fav_image, "field 'mFavImage'");
    target.mFavImage = finder.castView(view, R.id.fav_image, "field 'mFavImage'");
    view = finder.findRequiredView(source, R.id.fav_text, "field 'mFavText'");
    target.mFavText = finder.castView(view, R.id.fav_text, "field 'mFavText'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = finder.castView(view, R.id.comment_count, "field 'mCommentCount'");
    view = finder.findRequiredView(source, R.id.accept_title, "field 'mAcceptTitle'");
    target.mAcceptTitle = finder.castView(view, R.id.accept_title, "field 'mAcceptTitle'");
    view = finder.findRequiredView(source, R.id.offer_reward_container, "field 'mOfferRewardContainer'");
    target.mOfferRewardContainer = finder.castView(view, R.id.offer_reward_container, "field 'mOfferRewardContainer'");
    view = finder.findRequiredView(source, R.id.offer_reward_count, "field 'mOfferRewardCount'");
    target.mOfferRewardCount = finder.castView(view, R.id.offer_reward_count, "field 'mOfferRewardCount'");
    view = finder.findRequiredView(source, R.id.offer_reward_state, "field 'mOfferRewardState'");
    target.mOfferRewardState = finder.castView(view, R.id.offer_reward_state, "field 'mOfferRewardState'");
  }

  /**
   * Clears exactly the twenty fields that bind sets. After this, any header method that touches a
   * view field would throw NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mUserInfoContainer = null;
    target.mHeadIcon = null;
    target.mNickName = null;
    target.mTime = null;
    target.mTopTag = null;
    target.mFeaturedTag = null;
    target.mTitle = null;
    target.mContent = null;
    target.mImageContainer = null;
    target.mLike = null;
    target.mLikeImage = null;
    target.mLikeCount = null;
    target.mFav = null;
    target.mFavImage = null;
    target.mFavText = null;
    target.mCommentCount = null;
    target.mAcceptTitle = null;
    target.mOfferRewardContainer = null;
    target.mOfferRewardCount = null;
    target.mOfferRewardState = null;
  }
}
