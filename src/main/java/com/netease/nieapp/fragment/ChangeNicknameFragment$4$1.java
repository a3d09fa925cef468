/*
 * Sends the nickname stored on the owning click listener to the nickname endpoint, after the delay
 * that onSafeClick schedules on the upload button; the value is read when the runnable runs.
 */
package com.netease.nieapp.fragment;

import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

import java.util.HashMap;
import java.util.Map;

class ChangeNicknameFragment$4$1 implements Runnable {
    final ChangeNicknameFragment$4 owner;

    ChangeNicknameFragment$4$1(ChangeNicknameFragment$4 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The reply is parsed into BaseResponse and handed to the owner's success and error
        // listeners, so this runnable itself handles no result.
        NieAppRequest<BaseResponse> nicknameRequest = new NieAppRequest<BaseResponse>(2, ApiUrls.ExtraUrls.nicknameUrl(), null, BaseResponse.class, this.owner.successListener, this.owner.errorListener);
        Map<String, String> nicknameParams = new HashMap<String, String>();
        nicknameParams.put("nickname", this.owner.nickname);
        nicknameRequest.setBodyParams(nicknameParams);
        nicknameRequest.setUser(this.owner.fragment.user);
        this.owner.fragment.executeRequest(nicknameRequest);
    }
}
