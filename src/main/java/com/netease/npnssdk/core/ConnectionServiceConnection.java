/*
 * Handles the binder callbacks for the client's link to ConnectionService. On connect it marks the
 * owner connected, wraps the binder in a Messenger and starts registration. On disconnect it
 * clears the messenger and resets the connected and bound flags.
 */
package com.netease.npnssdk.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.netease.npnssdk.connection.Logger;

class ConnectionServiceConnection implements ServiceConnection {

    final SdkClient owner;

    ConnectionServiceConnection(SdkClient owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder s) {

        Logger.verbose(SdkClient.TAG, "Connect to the ConnectionService succeed.");
        owner.connected = true;
        // The flag and messenger are set before sendRegister, so the owner is already in the
        // connected state when registration begins.
        owner.serviceMessenger = new Messenger(s);

        owner.sendRegister();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {

        Logger.verbose(SdkClient.TAG, "Disconnect from the ConnectionService");
        owner.serviceMessenger = null;
        owner.connected = false;
        // Binding is reset as well, so each new connection goes through registration again.
        owner.deviceBound = false;
    }
}
