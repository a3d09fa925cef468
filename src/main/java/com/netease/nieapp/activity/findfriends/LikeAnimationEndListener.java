package com.netease.nieapp.activity.findfriends;

import android.view.View;
import android.view.animation.Animation;

import com.netease.nieapp.model.card.UserGameProfile;

/**
 * Finishes a like after the icon animation ends: broadcasts the state, resets the toolbar and
 * flips the button mode.
 */
class LikeAnimationEndListener implements Animation.AnimationListener {
    final LikeAnimationRunnable outer;
    final View overlayView;
    private int startIndex;

    LikeAnimationEndListener(LikeAnimationRunnable outer, View overlayView) {
        this.outer = outer;
        this.overlayView = overlayView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        startIndex = outer.owner.activity.mStackView.getCurrentIndex();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Uses the index kept from the start, since the card may have been swiped away since.
        int index = startIndex;
        UserGameProfile item = outer.owner.activity.adapter.getItems().get(index);
        if ("like".equals(item.operation)) {
            outer.owner.activity.broadcastCardState(item.user, true);
        }
        if (outer.owner.activity.mStackView.getCurrentIndex() == outer.owner.activity.adapter.getItems().size()) {
            outer.owner.activity.resetToolbar();
        } else {
            outer.owner.activity.resetToolbar();
        }
        // A card whose action is "like" switches the button to dislike mode. Any other card,
        // including null, gets like mode. A card swiped away meanwhile keeps the mode that the
        // swipe set for the next card.
        if (outer.owner.activity.mStackView.getCurrentIndex() == index) {
            if (item != null && item.operation != null && item.operation.equals("like")) {
                outer.owner.activity.setDislikeMode();
            } else {
                outer.owner.activity.setLikeMode();
            }
        }
        // Shows the real overlay and hides the flying icon. Clearing the animation keeps the icon
        // from holding its final frame.
        overlayView.setVisibility(View.VISIBLE);
        outer.owner.activity.mLikeIcon.setVisibility(View.GONE);
        outer.owner.activity.mLikeIcon.setAnimation(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
