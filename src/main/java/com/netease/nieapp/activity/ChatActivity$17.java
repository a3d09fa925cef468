/*
 * Click listener for the add-friend button: it starts the button's animation and runs the given
 * action 300 ms later.
 */
package com.netease.nieapp.activity;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class ChatActivity$17 extends SafeClickListener {
    final ChatActivity activity;
    final Runnable runnable;

    ChatActivity$17(ChatActivity chatActivity, Runnable runnable) {
        this.activity = chatActivity;
        this.runnable = runnable;
    }

    @Override
    protected void onSafeClick(View view) {
        this.activity.mAddFriendBtn.startAnimation();
        // The action is posted on the button itself, so it runs on the main thread after the 300
        // ms delay.
        this.activity.mAddFriendBtn.postDelayed(new ChatActivity$17$1(this), 300);
    }
}
