/*
 * Binds the four child views of a flower-board item to the target's fields by resource id, and
 * clears them again on unbind. bind finds each view in source as required and casts it to the
 * field's type, while unbind nulls the same four fields so the target stops holding the views.
 */
package com.netease.nieapp.view.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class DiscoveryFlowerBoardItemView$$ViewBinder<T extends com.netease.nieapp.view.discovery.DiscoveryFlowerBoardItemView>
    implements
      ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, naming the field from the quoted text, so a
    // layout that lacks any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.flower_board_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.flower_board_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.flower_board_nickname, "field 'mNickname'");
    target.mNickname = finder.castView(view, R.id.flower_board_nickname, "field 'mNickname'");
    view = finder.findRequiredView(source, R.id.flower_board_flower_count, "field 'mFlowerCount'");
    target.mFlowerCount = finder.castView(view, R.id.flower_board_flower_count, "field 'mFlowerCount'");
    view = finder.findRequiredView(source, R.id.frower_board_crown, "field 'mCrownImage'");
    target.mCrownImage = finder.castView(view, R.id.frower_board_crown, "field 'mCrownImage'");
  }

  @Override
  public void unbind(T target) {
    target.mAvatar = null;
    target.mNickname = null;
    target.mFlowerCount = null;
    target.mCrownImage = null;
  }
}
