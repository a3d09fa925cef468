package com.netease.mkeylibcore.activity;

import callback.ApiCallback;
import com.netease.mkeylibcore.core.AsyncResult;
import com.netease.mkeylibcore.core.BoundUrsList;

class MkeySettingsLoginCallback implements ApiCallback<BoundUrsList> {
    final long requestId;
    final MkeySettingsActivity activity;

    MkeySettingsLoginCallback(MkeySettingsActivity value1, long value2) {
        this.activity = value1;
        this.requestId = value2;
    }

    @Override
    public void onResult(AsyncResult<BoundUrsList> result) {
        MkeySettingsActivity.syncing = false;
        if (result.success) {
            MkeySettingsActivity.lastSyncTime = this.requestId;
        } else if (!this.activity.statusFlag.isSet()) {
            if (this.activity.needsActivation()) {
                this.activity.showActivationDialog();
            } else {
                this.activity.sendLocalBroadcast();
            }
        }
    }
}
