/*
 * Makes the waiting button visible when the cross-fade starts, so its fade-in can be seen instead
 * of happening on a hidden view.
 */
package com.netease.nieapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ChatActivity$20$2 extends AnimatorListenerAdapter {
    final ChatActivity$20 parent;

    ChatActivity$20$2(ChatActivity$20 chatActivity$20) {
        this.parent = chatActivity$20;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.parent.activity.mWaitingBtn.setVisibility(View.VISIBLE);
    }
}
