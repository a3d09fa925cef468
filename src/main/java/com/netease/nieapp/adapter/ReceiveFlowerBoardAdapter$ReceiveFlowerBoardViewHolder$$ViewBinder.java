/*
 * Fills the five view fields of a flower board row holder from its item view: avatar, nickname,
 * flower count, chat button and time. Each id is looked up with findRequiredView, which throws if
 * the layout lacks it, and the result is cast to the field's declared type. unbind sets the same
 * five fields to null so the holder no longer keeps the row's views.
 */
package com.netease.nieapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class ReceiveFlowerBoardAdapter$ReceiveFlowerBoardViewHolder$$ViewBinder<T extends ReceiveFlowerBoardAdapter.ReceiveFlowerBoardViewHolder>
    implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.nickname, "field 'mNickname'");
        target.mNickname = finder.castView(view, R.id.nickname, "field 'mNickname'");
        view = finder.findRequiredView(source, R.id.flower_count, "field 'mFlowerCount'");
        target.mFlowerCount = finder.castView(view, R.id.flower_count, "field 'mFlowerCount'");
        view = finder.findRequiredView(source, R.id.chat_btn, "field 'mChatBtn'");
        target.mChatBtn = finder.castView(view, R.id.chat_btn, "field 'mChatBtn'");
        view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    }

    @Override public void unbind(T target) {
        target.mAvatar = null;
        target.mNickname = null;
        target.mFlowerCount = null;
        target.mChatBtn = null;
        target.mTime = null;
    }
}
