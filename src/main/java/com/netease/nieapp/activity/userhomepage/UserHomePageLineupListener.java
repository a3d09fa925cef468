/*
 * Lineup change broadcast receiver: selecting a lineup calls sendStat with the kind "lineup" and
 * the lineup's id, while removing a lineup leaves the page as it is.
 */
package com.netease.nieapp.activity.userhomepage;

import com.netease.nieapp.model.zgmh.embattle.Lineup;
import com.netease.nieapp.widget.GlobalBroadcastManager;

class UserHomePageLineupListener extends GlobalBroadcastManager.LineupChangeReceiver {

    private final UserHomePageActivity activity;

    UserHomePageLineupListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLineupRemoved(int gamePosition, Lineup lineup) {

    }

    @Override
    public void onLineupSelected(int gamePosition, Lineup lineup) {
        UserHomePageActivity.sendStat(activity, "lineup", lineup.id);
    }
}
