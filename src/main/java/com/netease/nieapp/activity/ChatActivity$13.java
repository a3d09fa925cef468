/*
 * Animation listener that slides the add-friend panel vertically and keeps the message list's top
 * padding equal to the visible part of the panel.
 */
package com.netease.nieapp.activity;

import android.animation.ValueAnimator;

class ChatActivity$13 implements ValueAnimator.AnimatorUpdateListener {
    final ChatActivity activity;

    ChatActivity$13(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.activity.mAddFriendContainer.setTranslationY((float) ((Float) valueAnimator.getAnimatedValue()).floatValue());
        // Example: a panel 120 px high at translation -40 leaves 80 px showing, so the list gets
        // 80 px of top padding.
        this.activity.mListView.setPadding(0, (int) (((float) this.activity.mAddFriendContainer.getHeight()) + this.activity.mAddFriendContainer.getTranslationY()), 0, 0);
    }
}
