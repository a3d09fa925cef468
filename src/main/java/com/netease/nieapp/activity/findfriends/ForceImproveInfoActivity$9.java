/*
 * Receiver for the close-find-friends broadcast, the event $1 sends, that closes the activity.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.R;
import com.netease.nieapp.widget.GlobalBroadcastManager;

class ForceImproveInfoActivity$9 extends GlobalBroadcastManager.CloseFindFriendsReceiver {
    final ForceImproveInfoActivity activity;

    ForceImproveInfoActivity$9(ForceImproveInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onCloseFindFriends() {
        // Same finish and fade-out exit as the close button in $6, so closing by broadcast looks
        // the same.
        this.activity.finish();
        this.activity.overridePendingTransition(0, R.anim.fade_out);
    }
}
