/*
 * Handles a parsed reply to the nickname request: a status other than ok is shown inline and the
 * form is unlocked, while ok commits the nickname.
 */
package com.netease.nieapp.fragment;

import android.view.View;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseResponse;

class ChangeNicknameFragment$4$2 implements Response.Listener<BaseResponse> {
    final ChangeNicknameFragment$4 owner;

    ChangeNicknameFragment$4$2(ChangeNicknameFragment$4 owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(BaseResponse response) {
        // The comparison is case sensitive, so any status except exactly ok, including OK, takes
        // the error path.
        if (!response.status.equals("ok")) {
            this.owner.fragment.mErrorTextView.setText(response.message);
            this.owner.fragment.mErrorTextView.setVisibility(View.VISIBLE);
            this.owner.fragment.mNumberCountTextView.setVisibility(View.INVISIBLE);
            this.owner.resetUploadState();
        } else {
            this.owner.onNicknameSaved();
        }
    }
}
