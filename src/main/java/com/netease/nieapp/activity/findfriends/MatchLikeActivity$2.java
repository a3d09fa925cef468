/*
 * Runnable that plays the match intro: it shrinks the heart and titles to zero scale and starts
 * each user icon off its side of the screen. It then slides both icons to meet at the root
 * layout's midpoint. End listeners chain the rest of the animation. It reads widths and screen
 * positions, so it must run after layout.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.animation.AccelerateInterpolator;

class MatchLikeActivity$2 implements Runnable {
    final MatchLikeActivity activity;
    final boolean countdown;

    MatchLikeActivity$2(MatchLikeActivity activity, boolean countdown) {
        this.activity = activity;
        this.countdown = countdown;
    }

    @Override
    public void run() {
        this.activity.mHeart.setScaleX(0.0f);
        this.activity.mHeart.setScaleY(0.0f);
        this.activity.mTitle1.setScaleX(0.0f);
        this.activity.mTitle1.setScaleY(0.0f);
        this.activity.mTitle2.setScaleX(0.0f);
        this.activity.mTitle2.setScaleY(0.0f);
        int[] loc = new int[2];
        this.activity.mLeftUserIcon.getLocationOnScreen(loc);
        // Start offset puts the icon's right edge at screen x 0; for example, x 40 and width 100
        // give -140.
        int left = -loc[0] - this.activity.mLeftUserIcon.getWidth();
        int target = (this.activity.mRootLayout.getWidth() / 2) - this.activity.mLeftUserIcon.getWidth();
        // loc[0] is reused as the end offset. With a root width of 720, target is 260 and the end
        // is 220, so the right edge meets the midpoint at 360.
        loc[0] = target - loc[0];
        this.activity.mLeftUserIcon.setTranslationX((float) left);
        this.activity.mLeftUserIcon.animate().translationX((float) loc[0]).setDuration(800).setInterpolator(new AccelerateInterpolator(2)).setListener(new MatchLikeActivity$2$1(this)).start();
        this.activity.mRightUserIcon.getLocationOnScreen(loc);
        // The right icon starts with its left edge at the root's right edge and ends with its left
        // edge at the midpoint.
        int rightBegin = this.activity.mRootLayout.getWidth() - loc[0];
        int rightEnd = (this.activity.mRootLayout.getWidth() / 2) - loc[0];
        this.activity.mRightUserIcon.setTranslationX((float) rightBegin);
        this.activity.mRightUserIcon.animate().translationX((float) rightEnd).setDuration(800).setInterpolator(new AccelerateInterpolator(2)).setListener(new MatchLikeActivity$2$2(this)).start();
    }
}
