/*
 * Resolves the seven header views of LineUpDetailHeaderView from a source by resource id and
 * stores them in the target's package-visible fields; unbind clears the same seven fields. Each
 * lookup is required, so a layout that lacks any of these ids fails during bind instead of leaving
 * a null field. The like and fav containers stay plain View, while the rest are cast to ImageView
 * or TextView.
 */
package com.netease.nieapp.view.game.stzb;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class LineUpDetailHeaderView$$ViewBinder<T extends LineUpDetailHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is passed along so that a missing or wrongly typed view can be
    // reported by the field it was meant for.
    view = (View) finder.findRequiredView(source, R.id.like, "field 'mLike'");
    target.mLike = view;
    view = (View) finder.findRequiredView(source, R.id.like_image, "field 'mLikeImage'");
    target.mLikeImage = (ImageView) finder.castView(view, R.id.like_image, "field 'mLikeImage'");
    view = (View) finder.findRequiredView(source, R.id.like_count, "field 'mLikeCount'");
    target.mLikeCount = (TextView) finder.castView(view, R.id.like_count, "field 'mLikeCount'");
    view = (View) finder.findRequiredView(source, R.id.fav, "field 'mFav'");
    target.mFav = view;
    view = (View) finder.findRequiredView(source, R.id.fav_image, "field 'mFavImage'");
    target.mFavImage = (ImageView) finder.castView(view, R.id.fav_image, "field 'mFavImage'");
    view = (View) finder.findRequiredView(source, R.id.fav_text, "field 'mFavText'");
    target.mFavText = (TextView) finder.castView(view, R.id.fav_text, "field 'mFavText'");
    view = (View) finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = (TextView) finder.castView(view, R.id.comment_count, "field 'mCommentCount'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field releases the view references and makes later field access fail clearly,
    // so anything that reads mCommentCount after this point sees null.
    target.mLike = null;
    target.mLikeImage = null;
    target.mLikeCount = null;
    target.mFav = null;
    target.mFavImage = null;
    target.mFavText = null;
    target.mCommentCount = null;
  }
}
