/*
 * Receiver for user-info-updated broadcasts that re-runs onSelectionChanged on the activity.
 */
package com.netease.nieapp.activity.findfriends;

import com.netease.nieapp.widget.GlobalBroadcastManager;

class ForceImproveInfoActivity$8 extends GlobalBroadcastManager.UserInfoUpdatedReceiver {
    final ForceImproveInfoActivity activity;

    ForceImproveInfoActivity$8(ForceImproveInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onUserInfoUpdated() {
        // Skipped once the activity is finishing, the same guard as the login receiver $7.
        if(!this.activity.isFinishing()) {
            this.activity.onSelectionChanged();
        }
    }
}
