/*
 * Reloads the chat with the target user when a friend request is accepted, unless the activity
 * already records the pair as friends. A successful reply updates the shared friend status, the
 * add-friend box and the target's name, avatar and tag on the activity, saves the chat list and
 * refills the message adapter.
 */
package com.netease.nieapp.activity;

import android.view.View;
import com.android.volley.Response;
import com.netease.nieapp.network.ApiRequest;
import com.netease.nieapp.widget.GlobalBroadcastManager;

class ChatActivity$6 extends GlobalBroadcastManager.FriendRequestAcceptedReceiver {
    final ChatActivity chatActivity;

    ChatActivity$6(final ChatActivity activity) {
        super();
        this.chatActivity = activity;
    }
    
    @Override
    protected void fetchMessages(final String s) {
        // The string argument is never read. When the status is already "friend", no request is
        // sent and nothing changes.
        if (!"friend".equals(chatActivity.addFriendStatus)) {
            // Only a success listener is supplied. The error listener is null, so a failed request
            // has no handler here.
            final ApiRequest request = new ApiRequest(chatActivity.targetUserId, new Response.Listener<ChatInfo>() {
                @Override
                public void onResponse(final ChatInfo chatInfo) {
                    if (chatInfo != null && chatInfo.status.equals("ok")) {
                        chatActivity.addFriendStatus = chatInfo.addFriendStatus;
                        // Only the "target" status shows the add-friend box. Every other value,
                        // including null, hides it.
                        if ("target".equals(chatActivity.addFriendStatus)) {
                            chatActivity.addFriendBox.setVisibility(View.VISIBLE);
                        }
                        else {
                            chatActivity.addFriendBox.setVisibility(View.GONE);
                        }
                        chatActivity.targetNickname = chatInfo.contact.nickname;
                        chatActivity.targetAvatar = chatInfo.contact.avatar;
                        chatActivity.targetTag = chatInfo.contact.tag;
                        ChatSessionStore.getInstance().saveChatList(chatInfo, chatActivity.targetUserId);
                        // The list view is prepared before the adapter gets the new messages. The
                        // adapter also receives the target's avatar and nickname, which were just
                        // copied from the reply.
                        ChangedView.addAndStay(chatActivity.messagesListView);
                        chatActivity.messagesAdapter.updateContents(chatActivity.loginUser, chatActivity.targetUserId, chatActivity.targetAvatar, chatActivity.targetNickname, chatInfo.messages);
                        return;
                    }
                    // A null reply or a status other than "ok" changes none of the activity's
                    // state and only shows an error dialog.
                    DefaultDialog.show(chatActivity, "网络错误，请稍后重试");
                }
            }, null);
            request.setLoginUser(chatActivity.loginUser);
            chatActivity.executeRequest(request);
        }
    }
}
