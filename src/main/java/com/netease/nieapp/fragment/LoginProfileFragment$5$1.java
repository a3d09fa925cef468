/*
 * Handles a successful upload-token response by streaming the image at the fragment's imageUri to
 * the upload service. It passes the token, the file's length and the shared profile listener,
 * which receives the resulting URL.
 */
package com.netease.nieapp.fragment;

import com.android.volley.Response;
import com.netease.nieapp.model.user.UserToken;
import com.netease.nieapp.util.DefaultRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class LoginProfileFragment$5$1 implements Response.Listener<UserToken> {
    final LoginProfileFragment$5 outer;

    LoginProfileFragment$5$1(LoginProfileFragment$5 parent) {
        outer = parent;
    }

    @Override
    public void onResponse(UserToken response) {
        String token = response.token;
        DefaultRequest req = new DefaultRequest();
        // If the file is missing, the failure goes through that same listener with code 0, whose
        // onError aborts the whole upload flow.
        try {
            req.uploadStream(outer.fragment.getThemedContext(), token, new FileInputStream(
                    outer.fragment.imageUri.getPath()), new File(outer.fragment.imageUri.getPath()).length(), outer.profileResponseListener);
        } catch (FileNotFoundException e) {
            outer.profileResponseListener.onError(0, "读取文件失败");
            e.printStackTrace();
        }
    }
}
