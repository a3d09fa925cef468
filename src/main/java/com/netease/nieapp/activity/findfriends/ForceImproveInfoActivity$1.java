/*
 * Click handler that sends a close-find-friends event through the shared GlobalBroadcastManager
 * instead of finishing the activity directly.
 */
package com.netease.nieapp.activity.findfriends;

import android.view.View;

import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.SafeClickListener;

class ForceImproveInfoActivity$1 extends SafeClickListener {
    final ForceImproveInfoActivity activity;

    ForceImproveInfoActivity$1(ForceImproveInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View view) {
        // The close-find-friends receiver ($9 in this package) reacts to this event by finishing
        // the activity with a fade-out.
        GlobalBroadcastManager.getInstance().sendCloseFindFriends();
    }
}
