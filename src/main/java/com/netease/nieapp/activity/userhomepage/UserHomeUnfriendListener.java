package com.netease.nieapp.activity.userhomepage;

import android.widget.Toast;

import com.android.volley.Response;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.model.CertificationResponse;
import com.netease.nieapp.widget.BroadcastHub;

class UserHomeUnfriendListener implements Response.Listener<CertificationResponse> {

    private final UserHomePageActivity activity;

    UserHomeUnfriendListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CertificationResponse data) {
        ServerResponse<CertificationResponse> result = new ServerResponse<>(data);
        if (result.isSuccess()) {
            // On success, friend listeners are notified and the bar is reset. unusedText becomes
            // the string "null", so any other relation rebuilds the bar. Failure only toasts.
            activity.isFriend = false;
            BroadcastHub.getInstance().notifyFriendChanged();
            activity.mBottomBar.reset();
            activity.unusedText = "null";
        } else {
            Toast.makeText(activity.getHostActivity(), "服务器数据有误", Toast.LENGTH_SHORT).show();
        }
    }
}
