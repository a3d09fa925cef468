/*
 * Frame-driven animation started by the title listener; each frame rewrites the chat button's
 * label, reaching the activity through the chain of enclosing listener objects.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.animation.Animation;
import android.view.animation.Transformation;

// Counts the chat button down from 3 seconds and opens the chat when it reaches zero.
class MatchLikeActivity$2$1$1$1 extends Animation {
    final MatchLikeActivity$2$1$1 listener;

    MatchLikeActivity$2$1$1$1(MatchLikeActivity$2$1$1 listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Remaining time falls linearly from 3 to 0; at interpolatedTime 0.5 it is 1.5, which the
        // int cast truncates to 1 in the label.
        float left = (float)3 - ((float)3 * interpolatedTime);
        listener.listener.runnable.activity.mChat.setText(String.format("\u53d1\u79c1\u4fe1(%ds)", new Object[]{Integer.valueOf((int)left)}));
        // Equal to zero when interpolatedTime reaches 1, which fires the activity's chat click
        // listener on the button.
        if (left == ((float)0)) {
            listener.listener.runnable.activity.chatClickListener.onClick(listener.listener.runnable.activity.mChat);
        }
    }
}
