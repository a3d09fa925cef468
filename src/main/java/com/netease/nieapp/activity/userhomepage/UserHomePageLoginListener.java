package com.netease.nieapp.activity.userhomepage;

import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.LoginManager;

/**
 * Keeps the friend state and bottom bar in step when the viewer logs in or out.
 */
class UserHomePageLoginListener extends LoginManager.LoginReceiver {

    private final UserHomePageActivity activity;

    UserHomePageLoginListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    /**
     * After logout no relation exists, so the bar is rebuilt with a null relation and the last
     * applied relation is forgotten, so that the relation fetched after the next login rebuilds it.
     */
    @Override
    public void onLogout() {
        activity.isFriend = false;
        activity.unusedText = null;
        activity.mBottomBar.setup(activity.user, null, activity.scrollListener,
                !activity.isOwnProfile());
        activity.showBottomBar();
    }

    @Override
    public void onLogin(LoginUser loginUser) {
        // A login as the shown profile's user resets isFriend; any other viewer's login fetches the
        // relation to the shown user again (sendFriendRequest, as in UserHomePageLoadListener).
        // Before the page has loaded there is no user yet, and the load fetches the relation.
        if (loginUser.userId.equals(activity.userId)) {
            activity.isFriend = false;
            activity.refreshRelation();
        } else if (activity.user != null) {
            UserHomePageActivity.sendFriendRequest(activity, activity.user);
        }
    }
}
