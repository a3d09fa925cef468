/*
 * Performs a like on the top card and animates the like icon onto it. It runs only while the stack
 * is idle and still has cards, and offline it shows a toast instead. The like operation is sent
 * before the animation starts. LikeAnimationEndListener finishes the state change when the 400 ms
 * animation ends.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.R;
import com.netease.nieapp.model.card.UserGameProfile;

class LikeAnimationRunnable implements Runnable {
    final LikeClickListener owner;

    LikeAnimationRunnable(LikeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Does nothing while a swipe is in progress or once every card is gone.
        if (owner.activity.mStackView.isIdle() && !owner.activity.mStackView.isOutOfItems()) {
            if (!NetworkUtils.isOnline()) {
                Toast.makeText(owner.activity.getContext(), "没网络啦，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                // The last child is the card drawn on top.
                View v = owner.activity.mStackView.getChildAt(owner.activity.mStackView.getChildCount() - 1);
                if (v != null) {
                    View overlay = v.findViewById(R.id.like_overlay);
                    // The operation is sent only when the card has an overlay view and
                    // updateLikeOverlay returns true.
                    if (overlay != null && owner.activity.updateLikeOverlay(v)) {
                        int index = owner.activity.mStackView.getCurrentIndex();
                        // The item comes from the stack's current index, not from the view itself.
                        UserGameProfile item = owner.activity.adapter.getItems().get(index);

                        owner.activity.performLikeOperation(item);

                        // Screen coordinates of both views give the vertical distance the icon
                        // must travel.
                        int[] overlayPosition = new int[2];
                        overlay.getLocationOnScreen(overlayPosition);
                        int[] iconPosition = new int[2];
                        owner.activity.mLikeIcon.getLocationOnScreen(iconPosition);

                        // Only the Y delta is non-zero: for example, an overlay at 600 px and an
                        // icon at 1400 px gives 600 - 1400 = -800, so the icon rises 800 px.
                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                Animation.ABSOLUTE, 0,
                                Animation.ABSOLUTE, 0,
                                Animation.ABSOLUTE, 0,
                                Animation.ABSOLUTE, overlayPosition[1] - iconPosition[1]
                        );
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        // Grows from 20% to full size around its own centre while fading in.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(
                                0.2f, 1f, 0.2f, 1f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f
                        );

                        // Passing true makes all three animations share the set's interpolator,
                        // set below.
                        AnimationSet animationSet = new AnimationSet(true);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.addAnimation(scaleAnimation);
                        animationSet.setDuration(400L);
                        animationSet.setInterpolator(new LikeAnimationInterpolator(this));
                        // The end listener receives the overlay so it can show it once the icon
                        // arrives.
                        animationSet.setAnimationListener(new LikeAnimationEndListener(this, overlay));
                        owner.activity.mLikeIcon.startAnimation(animationSet);
                    }
                }
            }
        }
    }
}
