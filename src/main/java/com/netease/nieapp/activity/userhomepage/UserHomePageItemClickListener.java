package com.netease.nieapp.activity.userhomepage;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click handler for the activity's menu, whose meaning at each position depends on whether
 * the viewer is already a friend.
 */
class UserHomePageItemClickListener implements AdapterView.OnItemClickListener {

    private final UserHomePageActivity activity;

    UserHomePageItemClickListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 confirms deleting the friend when isFriend is set and reports the user
        // otherwise; position 1 always reports; any other position does nothing.
        if (i == 0) {
            if (activity.isFriend) {
                UserHomePageActivity.confirmDeleteFriend(activity, activity.user);
            } else {
                activity.reportUser(activity.user);
            }
        } else if (i == 1) {
            activity.reportUser(activity.user);
        }
    }
}
