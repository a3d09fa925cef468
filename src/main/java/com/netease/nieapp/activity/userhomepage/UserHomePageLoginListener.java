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
     * After logout no relation exists, so the bar is rebuilt with a null relation.
     */
    @Override
    public void onLogout() {
        activity.isFriend = false;
        activity.mBottomBar.setup(activity.user, null, activity.scrollListener,
                !activity.isOwnProfile());
        activity.showBottomBar();
    }

    @Override
    public void onLogin(LoginUser loginUser) {
        // Only a login as the shown profile's user resets isFriend and refetches the relation.
        if (loginUser.userId.equals(activity.userId)) {
            activity.isFriend = false;
            activity.refreshRelation();
        }
    }
}
