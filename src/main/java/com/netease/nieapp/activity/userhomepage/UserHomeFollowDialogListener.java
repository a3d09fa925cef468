/*
 * Handles a click on a dialog button by calling followUser on the activity for the user given at
 * construction.
 */
package com.netease.nieapp.activity.userhomepage;

import android.content.DialogInterface;

import com.netease.nieapp.model.user.User;

class UserHomeFollowDialogListener implements DialogInterface.OnClickListener {

    private final UserHomePageActivity activity;
    private final User user;

    UserHomeFollowDialogListener(UserHomePageActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is ignored, so any button that uses this listener follows the user.
        activity.followUser(user);
    }
}
