/*
 * Connects the detail screen's list header to its child views and clears them again. bind looks up
 * each required id under the header and assigns it to the matching field. The header reads these
 * fields in bindData right after binding, so every id here must exist in the header layout or
 * binding fails before any data is shown. unbind nulls all eight fields.
 */
package com.netease.nieapp.activity.game.zgmh;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class EmbattleDetailActivity$HeaderView$$ViewBinder<T extends com.netease.nieapp.activity.game.zgmh.EmbattleDetailActivity.HeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mTime = finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'mTime'"), R.id.time, "field 'mTime'");
    target.mDesc = finder.castView((View) finder.findRequiredView(source, R.id.desc, "field 'mDesc'"), R.id.desc, "field 'mDesc'");
    target.mEmbattle = finder.castView((View) finder.findRequiredView(source, R.id.embattle, "field 'mEmbattle'"), R.id.embattle, "field 'mEmbattle'");
    // mLike is declared as a plain View, so the found view is assigned without a castView step.
    target.mLike = (View) finder.findRequiredView(source, R.id.like, "field 'mLike'");
    target.mLikeImage = finder.castView((View) finder.findRequiredView(source, R.id.like_image, "field 'mLikeImage'"), R.id.like_image, "field 'mLikeImage'");
    target.mLikeCount = finder.castView((View) finder.findRequiredView(source, R.id.like_count, "field 'mLikeCount'"), R.id.like_count, "field 'mLikeCount'");
    target.mCommentCount = finder.castView((View) finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'"), R.id.comment_count, "field 'mCommentCount'");
  }

  @Override
  public void unbind(T target) {
    // Each field bound above is nulled here, in the same order, so a field added to bind must also
    // be cleared here.
    target.mTitle = null;
    target.mTime = null;
    target.mDesc = null;
    target.mEmbattle = null;
    target.mLike = null;
    target.mLikeImage = null;
    target.mLikeCount = null;
    target.mCommentCount = null;
  }
}
