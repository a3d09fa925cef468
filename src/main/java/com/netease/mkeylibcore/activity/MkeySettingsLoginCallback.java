/*
 * Login callback for the settings screen that clears the shared static syncing flag. On success it
 * stores the constructor's long as lastSyncTime.
 */
package com.netease.mkeylibcore.activity;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;

class MkeySettingsLoginCallback implements ApiCallback<Long> {
    final long requestId;
    final MkeySettingsActivity activity;

    MkeySettingsLoginCallback(MkeySettingsActivity value1, long value2) {
        this.activity = value1;
        this.requestId = value2;
    }

    @Override
    public void onResult(AsyncResult<Long> result) {
        MkeySettingsActivity.syncing = false;
        if (result.success) {
            MkeySettingsActivity.lastSyncTime = this.requestId;
        } else if (this.activity.isActive()) {
            if (!MkeyState.isActivated()) {
                this.activity.showActivationDialog();
            } else {
                this.activity.sendLocalBroadcast();
            }
        }
    }
}
