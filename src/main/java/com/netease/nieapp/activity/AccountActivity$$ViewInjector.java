/*
 * Binds views from an AccountActivity's layout to that activity's fields and later clears them.
 * inject looks up each view by resource id through the ButterKnife finder and stores it, casting
 * it when the field has a narrower type. reset sets the same ten fields back to null. So inject
 * needs the layout in place first.
 */
package com.netease.nieapp.activity;

import text.codec.StringDecoder;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountActivity$$ViewInjector {
    /**
     * findRequiredView fails instead of returning null when the id is absent from source, so every
     * field set here is non-null afterwards.
     */
    public static void inject(ButterKnife.Finder finder, final AccountActivity target, Object source) {
        target.mChangeNicknameContainer = finder.findRequiredView(source, R.id.change_nickname_container, StringDecoder.decode(""));
        target.mChangeAvatarContainer = finder.findRequiredView(source, R.id.change_avatar_container, StringDecoder.decode(""));
        target.mLogoutContainer = finder.findRequiredView(source, R.id.logout_container, StringDecoder.decode(""));
        target.mChangeGenderContainer = finder.findRequiredView(source, R.id.change_gender_container, StringDecoder.decode(""));
        target.mHomePageContainer = finder.findRequiredView(source, R.id.homepage_container, StringDecoder.decode(""));
        // This cast throws if the layout puts a view of another class under this id.
        target.mUrsView = (TextView) finder.findRequiredView(source, R.id.urs_text, StringDecoder.decode(""));
        target.mNickname = (TextView) finder.findRequiredView(source, R.id.nickname, StringDecoder.decode(""));
        target.mGender = (TextView) finder.findRequiredView(source, R.id.gender, StringDecoder.decode(""));
        target.mAvatar = (CircleImageView) finder.findRequiredView(source, R.id.avatar, StringDecoder.decode(""));
        target.mToolbar = (ToolbarView) finder.findRequiredView(source, R.id.toolbar, StringDecoder.decode(""));
    }

    /**
     * Clears exactly the fields inject assigns, so a field added there must also be nulled here.
     */
    public static void reset(AccountActivity target) {
        target.mChangeNicknameContainer = null;
        target.mChangeAvatarContainer = null;
        target.mLogoutContainer = null;
        target.mChangeGenderContainer = null;
        target.mHomePageContainer = null;
        target.mUrsView = null;
        target.mNickname = null;
        target.mGender = null;
        target.mAvatar = null;
        target.mToolbar = null;
    }
}
