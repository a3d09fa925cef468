/*
 * Layout listener that compares the view's height on each pass with the first height it measured.
 * While the view is shorter, it hides the emoticon picker. Once the view is back to full height,
 * it shows the picker, but only if a flag asked for that.
 */
package com.netease.nieapp.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class ChatActivity$21 implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatActivity activity;
    final View view;

    ChatActivity$21(ChatActivity chatActivity, View view) {
        this.activity = chatActivity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int currentHeight = this.view.getHeight();
        // messageCount holds the first measured height, and 0 means nothing has been measured yet.
        if (this.activity.messageCount == 0) {
            this.activity.messageCount = currentHeight;
        }
        if (currentHeight < this.activity.messageCount) {
            this.activity.layoutChanged = true;
            this.activity.mBiaoQingSelectorView.hide();
            this.activity.mBiaoQing.setSelected(false);
            return;
        }
        this.activity.layoutChanged = false;
        // chatServiceReady works as a one-shot request: it is cleared here, so the picker is shown
        // once per request.
        if (this.activity.chatServiceReady) {
            this.activity.chatServiceReady = false;
            this.activity.mBiaoQingSelectorView.show();
            this.activity.mBiaoQing.setSelected(true);
        }
    }
}
