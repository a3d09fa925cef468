package com.netease.nieapp.view.userhomepage;

import strings.decoder.StringDecoder;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UserHomePageRoleHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserHomePageRoleHeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offset, StringDecoder.c(""));
    target.mOffset = view;
    view = finder.findRequiredView(source, R.id.common_game, StringDecoder.c(""));
    target.mCommonGameView = (CommonGameView) view;
    view = finder.findRequiredView(source, R.id.he_is_playing_container, StringDecoder.c(""));
    target.mHeIsPlayingContainer = view;
    view = finder.findRequiredView(source, R.id.he_is_playing, StringDecoder.c(""));
    target.mHeIsPlaying = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_container, StringDecoder.c(""));
    target.mGameContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.game_container_scrollview, StringDecoder.c(""));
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
