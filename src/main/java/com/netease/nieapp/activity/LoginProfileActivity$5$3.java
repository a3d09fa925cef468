/*
 * Response listener for the avatar update. An "ok" status decrements the shared pendingRequests
 * counter and calls onUploadSuccess once it reaches zero or below. Any other status sends the
 * server's message to the error path.
 */
package com.netease.nieapp.activity;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseModel;

class LoginProfileActivity$5$3 implements Response.Listener<BaseModel> {
    final LoginProfileActivity$5 this$1;

    LoginProfileActivity$5$3(LoginProfileActivity$5 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(BaseModel response) {
        if (response.status.equals("ok")) {
            this.this$1.pendingRequests = this.this$1.pendingRequests - 1;
            // With pendingRequests at 2, the first "ok" leaves 1 and returns; the second reaches 0
            // and completes the save, whichever request answers first.
            if (this.this$1.pendingRequests <= 0) {
                this.this$1.onUploadSuccess();
                return;
            }
            return;
        }
        LoginProfileActivity$5.access$4700(this.this$1, response.message);
    }
}
