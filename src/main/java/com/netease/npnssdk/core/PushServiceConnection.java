/*
 * Passes Android binding events into the shared PushClient fields: on connect it keeps the service
 * Messenger and sends registration, and on disconnect it clears the Messenger, bound and
 * registered.
 */
package com.netease.npnssdk.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import text.codec.StringDecoder;

import app.packet.Logger;

class PushServiceConnection implements ServiceConnection {

    final PushClient client;

    PushServiceConnection(PushClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.verbose(PushClient.TAG, StringDecoder.decode(""));
        client.bound = true;
        client.serviceMessenger = new Messenger(service);
        // Must follow setting serviceMessenger, since sendRegisterMessage does nothing while it is
        // null.
        client.sendRegisterMessage();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.verbose(PushClient.TAG, StringDecoder.decode(""));
        // Makes later sends no-ops until the service is bound again.
        client.serviceMessenger = null;
        client.bound = false;
        client.registered = false;
    }
}
