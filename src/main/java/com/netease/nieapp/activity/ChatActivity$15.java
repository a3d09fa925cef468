/*
 * Deferred task that sends a friend request with the captured text through the chat screen.
 */
package com.netease.nieapp.activity;

class ChatActivity$15 implements Runnable {
    final ChatActivity activity;
    final String text;

    ChatActivity$15(ChatActivity chatActivity, String str) {
        this.activity = chatActivity;
        this.text = str;
    }

    @Override
    public void run() {
        this.activity.sendFriendRequest(this.text);
    }
}
