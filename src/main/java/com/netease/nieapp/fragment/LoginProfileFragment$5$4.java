/*
 * Success listener for the avatar update request. An "ok" status counts one pending request down
 * and finishes the flow at zero; any other status aborts with the server's message.
 */
package com.netease.nieapp.fragment;

import com.android.volley.Response;
import com.netease.nieapp.model.BaseResponse;

class LoginProfileFragment$5$4 implements Response.Listener<BaseResponse> {
    final LoginProfileFragment$5 outer;

    LoginProfileFragment$5$4(LoginProfileFragment$5 parent) {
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
