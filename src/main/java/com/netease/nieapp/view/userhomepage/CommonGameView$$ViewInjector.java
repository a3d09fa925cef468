package com.netease.nieapp.view.userhomepage;

import runtime.strings.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class CommonGameView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CommonGameView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_game_count, StringDecoder.c(""));
        target.mCommonGameTextView = (CommonGameTextView) view;
        view = finder.findRequiredView(source, R.id.left_user_icon, StringDecoder.c(""));
        target.mLeftUsericon = (HeadIconImageView) view;
        view = finder.findRequiredView(source, R.id.right_user_icon, StringDecoder.c(""));
        target.mRightUsericon = (HeadIconImageView) view;
    }

    public static void reset(CommonGameView target) {
        target.mCommonGameTextView = null;
        target.mLeftUsericon = null;
        target.mRightUsericon = null;
    }
}
