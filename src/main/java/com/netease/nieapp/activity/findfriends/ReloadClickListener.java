/*
 * Click handler that asks the activity to load the card list again; SafeClickListener routes the
 * click to onSafeClick.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.widget.SafeClickListener;

class ReloadClickListener extends SafeClickListener {
    final FindFriendsActivity activity;

    ReloadClickListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
        activity.loadCards();
    }
}
