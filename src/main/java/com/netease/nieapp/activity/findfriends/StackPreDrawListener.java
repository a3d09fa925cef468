/*
 * Runs once, just before the stack is drawn, to play the card entry animation. With no logged-in
 * user or a restored activity it skips the animation. Otherwise it records for that user that the
 * animation was played. It then flies each visible child from index 2 onward in from the side, one
 * after another. CardEntryAnimatorListener ends the sequence by showing the empty view.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.R;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

class StackPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FindFriendsActivity activity;

    StackPreDrawListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so later frames don't run this again.
        activity.mStackView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Clipping stays off during the animation and is turned back on once it ends, except when
        // no user is logged in.
        activity.mStackView.setOptimizeDrawClip(false);
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            return true;
        }
        if (activity.restored) {
            activity.mEmptyView.setVisibility(View.VISIBLE);
            activity.mStackView.setOptimizeDrawClip(true);
            return true;
        }
        UserStore.getInstance().setFindFriendsPlayCardsAnimationPlayed(user.userId);

        int count = activity.mStackView.getChildCount();

        int offsetX = activity.getResources().getDimensionPixelSize(R.dimen.stack_animation_offset);
        if (activity.mStackView.isOutOfItems()) {
            activity.mEmptyView.setVisibility(View.VISIBLE);
            activity.mStackView.setOptimizeDrawClip(true);
        } else {
            // Children from index 2 on are animated, and GONE ones are skipped.
            for (int i = 2; i < count; i += 1) {
                View view = activity.mStackView.getChildAt(i);
                if (view.getVisibility() == View.GONE) {
                    continue;
                }
                // The current scale and alpha are saved as the targets the card animates back to.
                float scaleX = view.getScaleX();
                float scaleY = view.getScaleY();
                float alpha = view.getAlpha();
                view.setScaleX(1.5f);
                view.setScaleY(1.5f);
                view.setAlpha(0);
                // For example, i = 2 starts at 10 degrees, i = 3 at 5, i = 4 at 0 and i = 5 at -5.
                view.setRotation(5 * (4 - i));
                view.setTranslationX(offsetX);
                // Each card starts (i - 2) * 400 ms after the first; for example, child 3 waits
                // 400 ms, so the cards land one by one.
                view.animate().scaleX(scaleX)
                        .scaleY(scaleY)
                        .alpha(alpha)
                        .setDuration(400L)
                        .setInterpolator(new DecelerateInterpolator())
                        .translationX(0)
                        .rotation(0)
                        .setStartDelay((i - 2) * 400)
                        .setListener(new CardEntryAnimatorListener(this, i, count))
                        .start();
            }
        }
        // Returning false cancels this drawing pass, so the next pass draws the cards in their
        // starting state.
        return false;
    }
}
