/*
 * Handles the chat service binding for the share activity by storing the binder.
 */
package com.netease.nieapp.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.netease.nieapp.service.ChatServiceBinder;
import com.netease.nieapp.widget.LoginManager;

class ExternalShareActivity$1 implements ServiceConnection {

    ExternalShareActivity$1(ExternalShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is stored first, and only then does the target user decide what happens next.
        activity.pigeonBinder = (ChatServiceBinder) service;
        if (activity.targetUser == null) {
            // With no target user, the login prompt appears only when savedState is null;
            // otherwise nothing is started here, and the activity keeps waiting.
            if (activity.savedState == null) {
                LoginManager.getInstance().requireLogin(activity.getContext(), new ExternalShareActivity$1$1(this));
            }
        } else {
            activity.shareContent();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    final ExternalShareActivity activity;
}
