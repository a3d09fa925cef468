/*
 * On a server-object deletion broadcast, calls sendStat with the kind "expert_help_question" and
 * the id of the removed request.
 */
package com.netease.nieapp.activity.userhomepage;

import com.netease.nieapp.widget.GlobalBroadcastManager;

class UserHomePageQuestionListener extends GlobalBroadcastManager.ServerObjectDeletionReceiver {

    private final UserHomePageActivity activity;

    UserHomePageQuestionListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemove(String requestId) {
        UserHomePageActivity.sendStat(activity, "expert_help_question", requestId);
    }
}
