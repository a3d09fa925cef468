/*
 * Forwards package broadcasts to a PackageListener. One decoded action is reported with add false,
 * another with add true, each with the intent's data string, and other actions are ignored.
 */
package com.netease.npnssdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.packet.Logger;

public class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * Static, so every instance shares one listener, and constructing a new receiver replaces it
     * for all of them.
     */
    private static PackageListener listener;

    private static final String logTag = Logger.tagFor(PackageChangeReceiver.class);

    public PackageChangeReceiver(PackageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(text.codec.StringDecoder.decode(""))) {
            String packageName = intent.getDataString();
            listener.onPackageChanged(false, packageName);
            Logger.verbose(logTag, text.codec.StringDecoder.decode("") + packageName);
        } else if (intent.getAction().equals(text.codec.StringDecoder.decode(""))) {
            String packageName = intent.getDataString();
            listener.onPackageChanged(true, packageName);
            Logger.verbose(logTag, text.codec.StringDecoder.decode("") + packageName);
        }
    }
}
