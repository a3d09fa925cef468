/*
 * Binds the role header's offset view, common-game view, playing label and its container, game
 * container and horizontal scroll view to its fields, and reset sets those six fields back to
 * null. Each lookup is required and they run in the order written, so the first missing id halts
 * inject and leaves the later fields unset.
 */
package com.netease.nieapp.view.userhomepage;

import text.codec.StringDecoder;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UserHomePageRoleHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserHomePageRoleHeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offset, StringDecoder.decode(""));
    target.mOffset = view;
    view = finder.findRequiredView(source, R.id.common_game, StringDecoder.decode(""));
    // If the view found at common_game is not a CommonGameView, this cast throws
    // ClassCastException; mOffset and mHeIsPlayingContainer are stored without a cast and accept
    // any View.
    target.mCommonGameView = (CommonGameView) view;
    view = finder.findRequiredView(source, R.id.he_is_playing_container, StringDecoder.decode(""));
    target.mHeIsPlayingContainer = view;
    view = finder.findRequiredView(source, R.id.he_is_playing, StringDecoder.decode(""));
    target.mHeIsPlaying = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_container, StringDecoder.decode(""));
    target.mGameContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.game_container_scrollview, StringDecoder.decode(""));
    target.mScrollView = (HorizontalScrollView) view;
  }

  public static void reset(UserHomePageRoleHeaderView target) {
    target.mOffset = null;
    target.mCommonGameView = null;
    target.mHeIsPlayingContainer = null;
    target.mHeIsPlaying = null;
    target.mGameContainer = null;
    target.mScrollView = null;
  }
}
