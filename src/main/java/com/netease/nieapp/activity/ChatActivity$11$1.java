/*
 * Delayed task that pauses the chat screen's animations, reaching the activity through the
 * enclosing friend-status listener.
 */
package com.netease.nieapp.activity;

class ChatActivity$11$1 implements Runnable {
    final ChatActivity$11 parent;

    ChatActivity$11$1(ChatActivity$11 chatActivity$11) {
        this.parent = chatActivity$11;
    }

    @Override
    public void run() {
        this.parent.activity.setAnimationsPaused(true);
    }
}
