/*
 * Binds the common-game count text and the left and right user head icons of a CommonGameView from
 * a source into its fields, and reset nulls them again.
 */
package com.netease.nieapp.view.userhomepage;

import text.codec.StringDecoder;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class CommonGameView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CommonGameView target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, so each field is
        // non-null once inject returns.
        view = finder.findRequiredView(source, R.id.common_game_count, StringDecoder.decode(""));
        target.mCommonGameTextView = (CommonGameTextView) view;
        view = finder.findRequiredView(source, R.id.left_user_icon, StringDecoder.decode(""));
        target.mLeftUsericon = (HeadIconImageView) view;
        view = finder.findRequiredView(source, R.id.right_user_icon, StringDecoder.decode(""));
        target.mRightUsericon = (HeadIconImageView) view;
    }

    public static void reset(CommonGameView target) {
        target.mCommonGameTextView = null;
        target.mLeftUsericon = null;
        target.mRightUsericon = null;
    }
}
