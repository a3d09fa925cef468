/*
 * On a wall image deletion broadcast, calls sendStat with the activity, the kind "wall_image" and
 * the deleted image's id.
 */
package com.netease.nieapp.activity.userhomepage;

import com.netease.nieapp.widget.GlobalBroadcastManager;

class UserHomePageWallImageListener extends GlobalBroadcastManager.DeleteWallImageReceiver {

    private final UserHomePageActivity activity;

    UserHomePageWallImageListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(String s) {
        UserHomePageActivity.sendStat(activity, "wall_image", s);
    }
}
