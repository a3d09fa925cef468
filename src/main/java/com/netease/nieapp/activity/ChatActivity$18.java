/*
 * Handles the add-friend request reply. A missing reply or any status other than "ok" shows an
 * error; success looks up the user profile for the returned data.
 */
package com.netease.nieapp.activity;

import com.android.volley.Response;
import com.netease.nieapp.model.ServerResult;

class ChatActivity$18 implements Response.Listener<ServerResult> {
    final ChatActivity activity;

    ChatActivity$18(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onResponse(ServerResult serverResult) {
        if (serverResult == null || !"ok".equals(serverResult.status)) {
            ChatActivity chatActivity = this.activity;
            // A null reply has no message of its own, so a fixed fallback text is shown instead.
            String str = serverResult == null ? "服务器繁忙，请稍后再试" : serverResult.message;
            chatActivity.showAddFriendError(str);
            return;
        }
        this.activity.requestUserProfile(serverResult.data);
    }
}
