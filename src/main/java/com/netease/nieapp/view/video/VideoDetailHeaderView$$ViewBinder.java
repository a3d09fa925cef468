/*
 * Bind ButterKnife's lookups to VideoDetailHeaderView: bind finds each child view by resource id
 * inside the source view, casts it to the field's type and stores it on the target, and unbind
 * nulls the same nine fields. The description strings only feed ButterKnife's error messages when
 * a view is missing or has the wrong type.
 */
package com.netease.nieapp.view.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ViewCountView;

public class VideoDetailHeaderView$$ViewBinder<T extends VideoDetailHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // mLike and mCommentListTitle are declared as plain View, so they skip castView, and all other
    // lookups are cast to their widget types; a missing id fails the whole bind instead of leaving
    // a null field.
    target.mLike = (View) finder.findRequiredView(source, R.id.like, "field 'mLike'");
    target.mLikeCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.like_count, "field 'mLikeCount'"), R.id.like_count, "field 'mLikeCount'");
    target.mLikeImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.like_image, "field 'mLikeImage'"), R.id.like_image, "field 'mLikeImage'");
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mPlayTimes = (ViewCountView) finder.castView((View) finder.findRequiredView(source, R.id.play_times, "field 'mPlayTimes'"), R.id.play_times, "field 'mPlayTimes'");
    target.mSource = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.source, "field 'mSource'"), R.id.source, "field 'mSource'");
    target.mTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'mTime'"), R.id.time, "field 'mTime'");
    target.mCommentCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'"), R.id.comment_count, "field 'mCommentCount'");
    target.mCommentListTitle = (View) finder.findRequiredView(source, R.id.comment_list_title, "field 'mCommentListTitle'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind field for field, so a field added to bind also needs clearing here.
    target.mLike = null;
    target.mLikeCount = null;
    target.mLikeImage = null;
    target.mTitle = null;
    target.mPlayTimes = null;
    target.mSource = null;
    target.mTime = null;
    target.mCommentCount = null;
    target.mCommentListTitle = null;
  }
}
