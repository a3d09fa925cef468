/*
 * Handles a successful unfriend: it clears isFriend, broadcasts the friend change and resets the
 * bottom bar; on failure it only shows a toast.
 */
package com.netease.nieapp.activity.userhomepage;

import android.widget.Toast;

import com.android.volley.Response;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.model.ApiResponse;
import com.netease.nieapp.widget.GlobalBroadcastManager;

class UserHomeUnfriendListener implements Response.Listener<ApiResponse> {

    private final UserHomePageActivity activity;

    UserHomeUnfriendListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse data) {
        ServerResponse<ApiResponse> result = new ServerResponse<>(data);
        if (result.isSuccess()) {
            activity.isFriend = false;
            GlobalBroadcastManager.getInstance().notifyFriendChanged();
            activity.mBottomBar.reset();
            // Set to the string "null", so the next relation response with any other value passes
            // the check in UserHomePageRelationListener and rebuilds the bar.
            activity.unusedText = "null";
        } else {
            Toast.makeText(activity.getHostActivity(), "服务器数据有误", Toast.LENGTH_SHORT).show();
        }
    }
}
