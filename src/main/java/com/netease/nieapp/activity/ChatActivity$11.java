/*
 * Handles the friend-status reply for the chat partner. On success it stores the status on the
 * activity. Unless the two are already friends, it refreshes the add-friend panel and pauses
 * animations 500 ms later.
 */
package com.netease.nieapp.activity;

import com.android.volley.Response;
import com.netease.nieapp.model.FriendStatusResult;
import com.netease.nieapp.util.ServerResponse;

class ChatActivity$11 implements Response.Listener<FriendStatusResult> {
    final ChatActivity activity;

    ChatActivity$11(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onResponse(FriendStatusResult result) {
        ServerResponse apiResult = new ServerResponse(result);
        if (apiResult.isSuccess()) {
            FriendStatusResult data = (FriendStatusResult) apiResult.getData();
            this.activity.addFriendStatus = data.status;
            // When they are already friends the status is still recorded, but the panel is not
            // updated and nothing is paused.
            if ("friend".equals(data.status)) {
                return;
            }
            this.activity.updateAddFriendPanel(this.activity.targetAvatar, this.activity.targetTag, this.activity.targetUserId, data.status);
            this.activity.mAddFriendContainer.postDelayed(new ChatActivity$11$1(this), 500);
        }
    }
}
