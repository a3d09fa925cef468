/*
 * Delayed step that runs the click listener's stored action after the button animation has begun.
 */
package com.netease.nieapp.activity;

class ChatActivity$17$1 implements Runnable {
    final ChatActivity$17 parent;

    ChatActivity$17$1(ChatActivity$17 chatActivity$17) {
        this.parent = chatActivity$17;
    }

    @Override
    public void run() {
        this.parent.runnable.run();
    }
}
