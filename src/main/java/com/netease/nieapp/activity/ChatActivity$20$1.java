/*
 * Cross-fades the add-friend and waiting buttons as the animated value goes from 0 to 1. At 0.25,
 * for example, the add button has alpha 0.75 and the waiting button has alpha 0.25.
 */
package com.netease.nieapp.activity;

import android.animation.ValueAnimator;

class ChatActivity$20$1 implements ValueAnimator.AnimatorUpdateListener {
    final ChatActivity$20 parent;

    ChatActivity$20$1(ChatActivity$20 chatActivity$20) {
        this.parent = chatActivity$20;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float factor = ((Float) animation.getAnimatedValue()).floatValue();
        this.parent.activity.mAddFriendBtn.setAlpha(1.0f - factor);
        this.parent.activity.mWaitingBtn.setAlpha(factor);
    }
}
