/*
 * Header callbacks forwarded to the activity: sending a flower plays an animation from the user
 * icon and refreshes the header when it ends, a sent flower refreshes the flower count, and adding
 * a friend calls sendFriendRequest for the shown user.
 */
package com.netease.nieapp.activity.userhomepage;

import com.netease.nieapp.view.userhomepage.HeaderScrollListener;

class UserHomePageFlowerListener implements HeaderScrollListener {

    final UserHomePageActivity activity;

    UserHomePageFlowerListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendFlower() {
        activity.mSendFlowerAnimView.start(activity.mHeaderView.getUserIcon(),
                new UserHomePageFlowerAnimListener(this));
    }

    @Override
    public void onFlowerSent() {
        activity.refreshFlowerCount();
    }

    @Override
    public void onAddFriend() {
        UserHomePageActivity.sendFriendRequest(activity, activity.user);
    }
}
