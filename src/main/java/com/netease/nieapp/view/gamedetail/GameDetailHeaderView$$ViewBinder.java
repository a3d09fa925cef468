/*
 * Copies the header view's eight widgets from an inflated view tree into the target's fields, and
 * clears them again. bind finds each id with findRequiredView and casts the view to the field's
 * type with castView. The description passed with each lookup names the field in the error raised
 * when that view is absent. unbind sets every field back to null.
 */
package com.netease.nieapp.view.gamedetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class GameDetailHeaderView$$ViewBinder<T extends GameDetailHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_icon, "field 'mGameIcon'");
    target.mGameIcon = finder.castView(view, R.id.game_icon, "field 'mGameIcon'");
    view = finder.findRequiredView(source, R.id.game_name, "field 'mGameName'");
    target.mGameName = finder.castView(view, R.id.game_name, "field 'mGameName'");
    view = finder.findRequiredView(source, R.id.detail1, "field 'mDetail1'");
    target.mDetail1 = finder.castView(view, R.id.detail1, "field 'mDetail1'");
    view = finder.findRequiredView(source, R.id.phrase, "field 'mPhrase'");
    target.mPhrase = finder.castView(view, R.id.phrase, "field 'mPhrase'");
    // mLikeWrapper is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.like, "field 'mLikeWrapper'");
    target.mLikeWrapper = view;
    view = finder.findRequiredView(source, R.id.like_count, "field 'mLike'");
    target.mLike = finder.castView(view, R.id.like_count, "field 'mLike'");
    view = finder.findRequiredView(source, R.id.like_img, "field 'mLikeImage'");
    target.mLikeImage = finder.castView(view, R.id.like_img, "field 'mLikeImage'");
    view = finder.findRequiredView(source, R.id.like_place_holder, "field 'mLikePlaceHolder'");
    target.mLikePlaceHolder = finder.castView(view, R.id.like_place_holder, "field 'mLikePlaceHolder'");
  }

  /**
   * Drops the references so the target no longer holds the views once unbound.
   */
  @Override public void unbind(T target) {
    target.mGameIcon = null;
    target.mGameName = null;
    target.mDetail1 = null;
    target.mPhrase = null;
    target.mLikeWrapper = null;
    target.mLike = null;
    target.mLikeImage = null;
    target.mLikePlaceHolder = null;
  }
}
