/*
 * Receives the outcome of the image upload. On success it sends the avatar URL and the nickname as
 * two separate update requests; on an upload error it aborts with the generic upload-failed
 * message.
 */
package com.netease.nieapp.fragment;

import app.filepicker.StringResultListener;

import com.netease.nieapp.R;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;

import java.util.HashMap;

class LoginProfileFragment$5$3 extends StringResultListener {
    final LoginProfileFragment$5 outer;

    LoginProfileFragment$5$3(LoginProfileFragment$5 parent) {
        outer = parent;
    }

    @Override
    public void onString(int code, String key, String url) {

        NieAppRequest<BaseResponse> avatarRequest = new NieAppRequest<BaseResponse>(
                2, ApiUrls.ExtraUrls.avatarUrl(), null, BaseResponse.class,
                outer.avatarUpdateListener, outer.uploadErrorListener);

        HashMap<String, String> avatarParams = new HashMap<>();
        // The URL is kept on the parent so finishUpload can write it into the user once both
        // requests succeed; code and key are not used.
        outer.avatarUrl = url;
        avatarParams.put("avatar", outer.avatarUrl);
        avatarRequest.setBodyParams(avatarParams);
        avatarRequest.setUser(outer.fragment.user);

        NieAppRequest<BaseResponse> nicknameRequest = new NieAppRequest<BaseResponse>(
                2, ApiUrls.ExtraUrls.nicknameUrl(), null, BaseResponse.class,
                outer.nicknameUpdateListener, outer.uploadErrorListener);
        HashMap<String, String> nicknameParams = new HashMap<String, String>();
        nicknameParams.put("nickname", outer.nickname);
        nicknameRequest.setBodyParams(nicknameParams);
        nicknameRequest.setUser(outer.fragment.user);
        // The counter is set to 2 before either request starts, so the first success only counts
        // it down and finishUpload waits for the second.
        outer.pendingRequests = 2;
        outer.fragment.executeRequest(avatarRequest);
        outer.fragment.executeRequest(nicknameRequest);
    }

    @Override
    public void onError(int code, String errorMsg) {
        outer.abortUpload(outer.fragment.getString(R.string.upload_failed));
    }
}
