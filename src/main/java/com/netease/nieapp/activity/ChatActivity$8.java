/*
 * Stores the chat service binder on the activity once the service connects, then runs any deferred
 * work.
 */
package com.netease.nieapp.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import com.netease.nieapp.service.ChatServiceBinder;

class ChatActivity$8 implements ServiceConnection {
    final ChatActivity chatActivity;

    ChatActivity$8(final ChatActivity activity) {
        this.chatActivity = activity;
    }
    
    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        chatActivity.pigeonService = (ChatServiceBinder)binder;
        // A pending result is run once and then cleared.
        if (chatActivity.pendingActivityResult != null) {
            chatActivity.pendingActivityResult.run();
            chatActivity.pendingActivityResult = null;
        }
        // The auto-send task runs only if the service is ready. Either way it is cleared and
        // marked handled, so a service that is not ready drops the task without running it.
        if (chatActivity.autoSendTask != null) {
            if (chatActivity.pigeonService.isReady()) {
                chatActivity.autoSendTask.run();
            }
            chatActivity.autoSendTask = null;
            chatActivity.autoSendHandled = true;
        }
    }
    
    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
    }
}
