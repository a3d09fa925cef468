/*
 * Success listener for the nickname update request, handled like the avatar one. "ok" counts the
 * shared pending total down and finishes at zero; any other status aborts with the server's
 * message.
 */
package com.netease.nieapp.fragment;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseResponse;

class LoginProfileFragment$5$5 implements Response.Listener<BaseResponse> {
    final LoginProfileFragment$5 outer;

    LoginProfileFragment$5$5(LoginProfileFragment$5 parent) {
        outer = parent;
    }

    @Override
    public void onResponse(final BaseResponse response) {
        if (response.status.equals("ok")) {
            outer.pendingRequests--;
            if (outer.pendingRequests <= 0) {
                outer.finishUpload();
            }
        } else {
            outer.abortUpload(response.message);
        }
    }
}
