/*
 * Runnable that, when run, broadcasts the given profile's user through the activity with a false
 * card state, holding the activity and profile until then.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.model.card.UserGameProfile;

class ApplyCardStateRunnable implements Runnable {
    final FindFriendsActivity activity;
    final UserGameProfile item;

    ApplyCardStateRunnable(FindFriendsActivity activity, UserGameProfile item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.broadcastCardState(item.user, false);
    }
}
