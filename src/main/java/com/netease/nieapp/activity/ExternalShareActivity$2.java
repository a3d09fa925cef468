/*
 * Resumes a pending share once the chat service reports that it has connected.
 */
package com.netease.nieapp.activity;

import android.widget.Toast;

import com.netease.nieapp.widget.GlobalBroadcastManager;

class ExternalShareActivity$2 extends GlobalBroadcastManager.PigeonConnectedReceiver {

    @Override
    public void onEvent() {
        // Connection events that arrive when no share is pending are ignored.
        if (activity.pendingShare) {
            if (activity.ensureServiceBound()) {
                activity.shareContent();
            } else {
                // If the service cannot be bound, a short failure toast is shown and the activity
                // closes.
                Toast.makeText(activity.getContext(), "\u53D1\u9001\u5931\u8D25", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }

    ExternalShareActivity$2(ExternalShareActivity activity) {
        super();
        this.activity = activity;
    }

    final ExternalShareActivity activity;
}
