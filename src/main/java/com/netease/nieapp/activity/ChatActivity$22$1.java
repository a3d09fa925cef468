/*
 * Retry step that loads the same image again at a square size of requestId pixels per side. It
 * reports back to the same listener, so that listener's retry count keeps rising.
 */
package com.netease.nieapp.activity;

import com.netease.nieapp.widget.AppImageLoader;

class ChatActivity$22$1 implements Runnable {
    final ChatActivity$22 parent;
    final String uri;

    ChatActivity$22$1(ChatActivity$22 chatActivity$22, String str) {
        this.parent = chatActivity$22;
        this.uri = str;
    }

    @Override
    public void run() {
        AppImageLoader.getInstance().loadImage(this.uri, new com.nostra13.universalimageloader.core.assist.ImageSize(this.parent.requestId, this.parent.requestId), this.parent.self);
    }
}
