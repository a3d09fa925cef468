/*
 * Task that either resumes the chat screen's animations or runs a 400 ms cross-fade from the
 * add-friend button to the waiting button.
 */
package com.netease.nieapp.activity;

import android.animation.ValueAnimator;

class ChatActivity$20 implements Runnable {
    final ChatActivity activity;
    final boolean resumeOnly;

    ChatActivity$20(ChatActivity chatActivity, boolean z) {
        this.activity = chatActivity;
        this.resumeOnly = z;
    }

    @Override
    public void run() {
        // When resumeOnly is set, no animator is built and the buttons are left as they are.
        if (this.resumeOnly) {
            this.activity.setAnimationsPaused(false);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(400);
        animator.addUpdateListener(new ChatActivity$20$1(this));
        animator.addListener(new ChatActivity$20$2(this));
        animator.start();
    }
}
