/*
 * Handles the friend-request-accepted broadcast for the profile on screen, updating the friendship
 * state and the bottom bar.
 */
package com.netease.nieapp.activity.userhomepage;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;

class UserHomePageFollowListener extends GlobalBroadcastManager.FriendRequestAcceptedReceiver {

    private final UserHomePageActivity activity;

    UserHomePageFollowListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onChanged(String userId) {
        // When the logged-in user is viewing their own profile there is nothing to update, so it
        // returns before touching the bar.
        LoginUser user = LoginManager.getInstance().getUser();
        if (user != null && user.userId.equals(activity.userId)) {
            return;
        }

        // A null id calls sendFriendRequest for the shown user again; an id equal to the shown
        // profile's sets isFriend and the add-friend button's visibility; any other id is ignored.
        if (userId == null) {
            UserHomePageActivity.sendFriendRequest(activity, activity.user);
        } else if (userId.equals(activity.userId)) {
            // 更新好友关系
            activity.mBottomBar.setAddFriendButtonHidden(!activity.isOwnProfile());
            activity.isFriend = true;
        }
    }
}
