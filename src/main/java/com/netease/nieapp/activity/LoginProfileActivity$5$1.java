/*
 * Receives the result of the asynchronous avatar file upload. On success it builds a request to
 * the avatar endpoint carrying the upload info and, unless the nickname is unchanged, a second
 * request to the nickname endpoint. It then sets the outer listener's pendingRequests count so the
 * response listeners know when every update has succeeded. An upload failure goes straight to the
 * outer listener's error path.
 */
package com.netease.nieapp.activity;

import com.google.gson.JsonObject;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.StringUtils;

import java.util.HashMap;

class LoginProfileActivity$5$1 extends PhotoUtils.UploadCallback {
    final LoginProfileActivity$5 this$1;

    LoginProfileActivity$5$1(LoginProfileActivity$5 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onSuccess(FilePickerUploadInfo uploadInfo) {
        // If the activity is already finishing, no requests are sent and pendingRequests is left
        // as it was.
        if (!this.this$1.activity.isFinishing()) {
            NieAppRequest nieAppRequest = new NieAppRequest(2, ApiUrls.Endpoints.getAvatarUrl(), null, BaseModel.class, this.this$1.successListener, this.this$1.errorListener);
            // Recorded so that onUploadSuccess can copy the new avatar url into loginUser once the
            // requests succeed.
            this.this$1.avatarUrl = uploadInfo.url;
            // The whole upload info is serialized to a JSON tree, so the avatar body carries every
            // field of uploadInfo, with url renamed below.
            JsonObject jsonObject = (JsonObject) new JsonHelper().toJsonTree(uploadInfo);
            // the server expects the uploaded file's url under "avatar"
            jsonObject.add("avatar", jsonObject.remove("url"));
            nieAppRequest.setBody(jsonObject.toString());
            nieAppRequest.setLoginUser(this.this$1.activity.loginUser);
            // Built even when it ends up unsent; both requests share errorListener, so a failure
            // of either goes through the same error path.
            NieAppRequest nieAppRequest11 = new NieAppRequest(2, ApiUrls.Endpoints.getNicknameUrl(), null, BaseModel.class, this.this$1.nicknameListener, this.this$1.errorListener);
            HashMap<String, String> params = new HashMap<>();
            params.put("nickname", this.this$1.nickname);
            nieAppRequest11.setJsonBody(params);
            nieAppRequest11.setLoginUser(this.this$1.activity.loginUser);
            // With the nickname unchanged, only the avatar request is sent. The count is set
            // before execute so every response sees it.
            if (StringUtils.equalsNullable(this.this$1.nickname, this.this$1.activity.loginUser.nickname)) {
                this.this$1.pendingRequests = 1;
                this.this$1.activity.execute(nieAppRequest);
                return;
            }
            this.this$1.pendingRequests = 2;
            this.this$1.activity.execute(nieAppRequest);
            this.this$1.activity.execute(nieAppRequest11);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Upload failures skip the request flow; the message goes to the outer listener, which
        // cancels requests and unlocks the form.
        LoginProfileActivity$5.access$4700(this.this$1, errorMessage);
    }
}
