package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.model.friend.FriendCard;

/**
 * Broadcasts the card's user with false. The like animation's end passes true.
 */
class ApplyCardStateRunnable implements Runnable {
    final FindFriendsActivity activity;
    final FriendCard item;

    ApplyCardStateRunnable(FindFriendsActivity activity, FriendCard item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.broadcastCardState(item.user, false);
    }
}
