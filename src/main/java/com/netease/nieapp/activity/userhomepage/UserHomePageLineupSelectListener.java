/*
 * Passes an id from the lineup deletion receiver's onSelect to sendStat, with the same "lineup"
 * kind that UserHomePageLineupListener uses.
 */
package com.netease.nieapp.activity.userhomepage;

import com.netease.nieapp.widget.GlobalBroadcastManager;

class UserHomePageLineupSelectListener extends GlobalBroadcastManager.LineupDeleteReceiver {

    private final UserHomePageActivity activity;

    UserHomePageLineupSelectListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String id) {
        UserHomePageActivity.sendStat(activity, "lineup", id);
    }
}
