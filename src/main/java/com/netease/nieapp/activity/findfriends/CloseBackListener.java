/*
 * Receives the global close-find-friends broadcast and finishes the activity with no enter
 * animation and a fade-out exit.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.R;
import com.netease.nieapp.widget.GlobalBroadcastManager;

class CloseBackListener extends GlobalBroadcastManager.CloseFindFriendsReceiver {
    final FindFriendsActivity activity;

    CloseBackListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCloseFindFriends() {
        activity.finish();
        // Called after finish() so the override applies to this exit transition.
        activity.overridePendingTransition(0, R.anim.fade_out);
    }
}
