/*
 * Click handler for the like button: it checks the current card and either sends the user to
 * complete their profile or posts the like animation.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.model.card.UserGameProfile;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.SafeClickListener;

class LikeClickListener extends SafeClickListener {
    final FindFriendsActivity activity;

    LikeClickListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
        int index = activity.mStackView.getCurrentIndex();
        // An index at or past the list end means every card has been swiped, so the click does
        // nothing.
        if (index >= activity.adapter.getItems().size()) {
            return;
        }
        UserGameProfile item = activity.adapter.getItems().get(index);
        LoginUser self = LoginManager.getInstance().getCurrentUser();
        // Only a card not yet liked needs a complete profile; a card already liked goes straight
        // to the runnable.
        if (!"like".equals(item.operation) && !ForceImproveInfoActivity.isProfileComplete(self)) {
            ForceImproveInfoActivity.launch(activity);
        } else {
            activity.mStackView.post(new LikeAnimationRunnable(this));
        }
    }
}
