package com.netease.nieapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

// Generated code from Butter Knife. Do not modify!
public class FriendsActivity$FriendViewHolder$$ViewBinder<T extends FriendsActivity.FriendViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds the row's avatar and nickname. A row layout missing either id fails in findRequiredView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.<HeadIconImageView>castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.<TextView>castView(view, R.id.nickname, "field 'nickname'");
  }

  /**
   * Clears both row view fields.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.nickname = null;
  }
}
