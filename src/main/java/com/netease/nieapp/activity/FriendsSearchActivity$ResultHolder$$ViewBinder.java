/*
 * Finds the avatar and nickname views inside one search-result row and assigns them to a
 * ResultHolder, casting each to its field type. unbind sets both fields back to null. The holder's
 * constructor runs this binding on its row view, so the row's layout must contain both ids.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class FriendsSearchActivity$ResultHolder$$ViewBinder<T extends FriendsSearchActivity.ResultHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.nickname = null;
  }
}
