/*
 * Opens the account screen's find-friends profile with the value 127, then hides the guide view.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.activity.AccountActivity;

class OpenAccountClickListener implements View.OnClickListener {
    final FindFriendsActivity activity;

    OpenAccountClickListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountActivity.startFindFriendsProfile(activity.getContext(), 127);
        activity.mGuideView.hide();
    }
}
