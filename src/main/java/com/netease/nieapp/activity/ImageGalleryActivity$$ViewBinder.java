package com.netease.nieapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

/**
 * Binder that assigns each annotated view field of ImageGalleryActivity from the layout by id.
 */
public class ImageGalleryActivity$$ViewBinder<T extends com.netease.nieapp.activity.ImageGalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is missing from the
    // layout, so every bound view must exist in activity_image_gallery.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    // castView casts to the field's declared type, so the field type has to match the view class
    // in the layout.
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tip_layer, "field 'mTipLayer'");
    target.mTipLayer = view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = view;
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.desc_line_num_counter, "field 'mDescLineNumCounter'");
    target.mDescLineNumCounter = finder.castView(view, R.id.desc_line_num_counter, "field 'mDescLineNumCounter'");
    view = finder.findRequiredView(source, R.id.comment_btn, "field 'mCommentBtn'");
    target.mCommentBtn = view;
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = finder.castView(view, R.id.comment_count, "field 'mCommentCount'");
    view = finder.findRequiredView(source, R.id.comment_btn_divider, "field 'mCommentBtnDivider'");
    target.mCommentBtnDivider = view;
    view = finder.findRequiredView(source, R.id.like_btn, "field 'mLikeBtn'");
    target.mLikeBtn = view;
    view = finder.findRequiredView(source, R.id.like_image, "field 'mLikeImage'");
    target.mLikeImage = finder.castView(view, R.id.like_image, "field 'mLikeImage'");
    view = finder.findRequiredView(source, R.id.like_count, "field 'mLikeCount'");
    target.mLikeCount = finder.castView(view, R.id.like_count, "field 'mLikeCount'");
    view = finder.findRequiredView(source, R.id.like_btn_divider, "field 'mLikeBtnDivider'");
    target.mLikeBtnDivider = view;
    view = finder.findRequiredView(source, R.id.bookmark, "field 'mBookmarkBtn'");
    target.mBookmarkBtn = view;
    view = finder.findRequiredView(source, R.id.bookmark_image, "field 'mBookmarkImage'");
    target.mBookmarkImage = finder.castView(view, R.id.bookmark_image, "field 'mBookmarkImage'");
    view = finder.findRequiredView(source, R.id.bookmark_count, "field 'mBookmarkCount'");
    target.mBookmarkCount = finder.castView(view, R.id.bookmark_count, "field 'mBookmarkCount'");
    view = finder.findRequiredView(source, R.id.bookmark_divider, "field 'mBookmarkDivider'");
    target.mBookmarkDivider = view;
    view = finder.findRequiredView(source, R.id.share_btn, "field 'mShareBtn'");
    target.mShareBtn = view;
    view = finder.findRequiredView(source, R.id.page_num_tip, "field 'mPageNumTip'");
    target.mPageNumTip = finder.castView(view, R.id.page_num_tip, "field 'mPageNumTip'");
    view = finder.findRequiredView(source, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
    target.mParticleDiffusionAnimView = finder.castView(view, R.id.particle_diffusion_anim_view, "field 'mParticleDiffusionAnimView'");
    view = finder.findRequiredView(source, R.id.content_root, "field 'mContentRootView'");
    target.mContentRootView = view;
    view = finder.findRequiredView(source, R.id.transition_anim_layer, "field 'mTransitionAnimLayer'");
    target.mTransitionAnimLayer = view;
    view = finder.findRequiredView(source, R.id.transition_image_view, "field 'mTransitionImageView'");
    target.mTransitionImageView = finder.castView(view, R.id.transition_image_view, "field 'mTransitionImageView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.transition_bg, "field 'mTransitionBg'");
    target.mTransitionBg = view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDeleteButton'");
    target.mDeleteButton = view;
    view = finder.findRequiredView(source, R.id.bottom_opt_area, "field 'mBottomOptArea'");
    target.mBottomOptArea = view;
    view = finder.findRequiredView(source, R.id.opt_divider, "field 'mBottomOptDivider'");
    target.mBottomOptDivider = view;
  }

  /**
   * Clears every bound field so the views are not held after unbinding; any field added to bind
   * must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTipLayer = null;
    target.mBackBtn = null;
    target.mDesc = null;
    target.mDescLineNumCounter = null;
    target.mCommentBtn = null;
    target.mCommentCount = null;
    target.mCommentBtnDivider = null;
    target.mLikeBtn = null;
    target.mLikeImage = null;
    target.mLikeCount = null;
    target.mLikeBtnDivider = null;
    target.mBookmarkBtn = null;
    target.mBookmarkImage = null;
    target.mBookmarkCount = null;
    target.mBookmarkDivider = null;
    target.mShareBtn = null;
    target.mPageNumTip = null;
    target.mParticleDiffusionAnimView = null;
    target.mContentRootView = null;
    target.mTransitionAnimLayer = null;
    target.mTransitionImageView = null;
    target.mProgressBar = null;
    target.mTransitionBg = null;
    target.mDeleteButton = null;
    target.mBottomOptArea = null;
    target.mBottomOptDivider = null;
  }
}
