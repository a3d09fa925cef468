/*
 * Binds the ten view fields of ForceImproveInfoActivity to views found by id in the given source,
 * and clears them again. bind looks up each view with findRequiredView, which fails with the
 * quoted field description when the id is absent; castView then casts it to the field's declared
 * type for the typed fields. unbind sets the same ten fields back to null so the activity no
 * longer holds its views.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.ToolbarView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type bound T ties this binder to ForceImproveInfoActivity and its subclasses, since it
 * writes that class's package-visible fields directly.
 */
public class ForceImproveInfoActivity$$ViewBinder<T extends ForceImproveInfoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Typed fields go through castView; plain View fields only need the cast on
        // findRequiredView's result.
        target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mChangeNicknameContainer = (View) finder.findRequiredView(source, R.id.change_nickname_container, "field 'mChangeNicknameContainer'");
        target.mChangeAvatarContainer = (View) finder.findRequiredView(source, R.id.change_avatar_container, "field 'mChangeAvatarContainer'");
        target.mChangeGenderContainer = (View) finder.findRequiredView(source, R.id.change_gender_container, "field 'mChangeGenderContainer'");
        target.mNickname = finder.castView((View) finder.findRequiredView(source, R.id.nickname, "field 'mNickname'"), R.id.nickname, "field 'mNickname'");
        target.mGender = finder.castView((View) finder.findRequiredView(source, R.id.gender, "field 'mGender'"), R.id.gender, "field 'mGender'");
        target.mAvatar = finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'"), R.id.avatar, "field 'mAvatar'");
        target.mUploadAvatarTip = finder.castView((View) finder.findRequiredView(source, R.id.upload_avatar_tip, "field 'mUploadAvatarTip'"), R.id.upload_avatar_tip, "field 'mUploadAvatarTip'");
        target.mEditAll = (View) finder.findRequiredView(source, R.id.edit_all, "field 'mEditAll'");
        target.mStartFindFriends = finder.castView((View) finder.findRequiredView(source, R.id.start_find_friends, "field 'mStartFindFriends'"), R.id.start_find_friends, "field 'mStartFindFriends'");
    }

    @Override
    public void unbind(final T target) {
        // Nulls exactly the fields bind set; a field added to bind must be added here too.
        target.mToolbar = null;
        target.mChangeNicknameContainer = null;
        target.mChangeAvatarContainer = null;
        target.mChangeGenderContainer = null;
        target.mNickname = null;
        target.mGender = null;
        target.mAvatar = null;
        target.mUploadAvatarTip = null;
        target.mEditAll = null;
        target.mStartFindFriends = null;
    }

}
