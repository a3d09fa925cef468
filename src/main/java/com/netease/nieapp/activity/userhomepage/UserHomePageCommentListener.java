/*
 * Reacts to a comment deletion broadcast by calling UserHomePageActivity.sendStat with the
 * activity, the kind "comment" and the deleted comment's id.
 */
package com.netease.nieapp.activity.userhomepage;

import com.netease.nieapp.widget.GlobalBroadcastManager;

class UserHomePageCommentListener extends GlobalBroadcastManager.CommentDeleteReceiver {

    private final UserHomePageActivity activity;

    UserHomePageCommentListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(String commentId) {
        UserHomePageActivity.sendStat(activity, "comment", commentId);
    }
}
