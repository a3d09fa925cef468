/*
 * Runs a sticky started service that registers the app for push through SdkClient or keeps an
 * existing registration alive. A start intent carrying an app id and ticket is saved to LocalStore
 * and used directly. A start without them falls back to the values saved earlier. A heartbeat
 * start re-registers when the client is unbound and a network is up, and otherwise sends a
 * heartbeat. Each path calls LocalStore.init before touching storage.
 */
package com.netease.npnssdk.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.netease.npnssdk.connection.Logger;

public class NpnsPushService extends Service {
    private static final String TAG = Logger.tagFor(NpnsPushService.class);

    /**
     * Returns false when the intent lacks app_id or ticket, so onStartCommand retries from
     * storage. Whatever extras are present are still saved first, and the stored receiver class is
     * cleared when the intent carries none.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null)
            return false;

        LocalStore.init(this);

        String appId = intent.getStringExtra("app_id");
        String ticket = intent.getStringExtra("ticket");
        // The extra is cast to Class, and only its name is stored; later it is resolved again with
        // Class.forName.
        Class receiver = (Class) intent.getSerializableExtra("receiver_class");
        String appTag = intent.getStringExtra("alias");

        if (appId != null)
            LocalStore.setAppId(appId);

        if (ticket != null)
            LocalStore.setTicket(ticket);

        if (receiver == null)
            LocalStore.setReceiverClass(null);
        else
            LocalStore.setReceiverClass(receiver.getName());

        if (appId == null || ticket == null) {
            Logger.error(TAG, "Intent extra missing app_Id or ticket!", true);
            return false;
        }

        // Stores the current Logger debug flag so that later registrations from storage can
        // restore it in applyStoredSettings.
        saveDefaultAppId();
        SdkClient.getInstance().registerPush(getApplicationContext(), appId, ticket, receiver, appTag);

        return true;
    }

    /**
     * A receiver class that cannot be loaded is logged and left null, and registration still goes
     * ahead. A missing app id or ticket, or no active network, stops it. Unlike handleIntent, no
     * alias is passed.
     */
    private boolean registerFromStorage() {
        LocalStore.init(this);

        String appId = LocalStore.getAppId();
        String ticket = LocalStore.getTicket();
        String receiverClass = LocalStore.getReceiverClass();
        Class receiver = null;

        if (receiverClass != null) {
            try {
                receiver = Class.forName(receiverClass);
            } catch (ClassNotFoundException e) {
                Logger.error(TAG, "ClassNotFoundException:" + e.getMessage());
                e.printStackTrace();
            }
        }

        if (appId == null || ticket == null) {
            Logger.error(TAG, "Missing `appId` or `ticket`!");
            return false;
        }

        if (!isNetworkConnected())
            return false;

        applyStoredSettings();
        SdkClient.getInstance().registerPush(getApplicationContext(), appId, ticket, receiver);

        return true;
    }

    private void registerIfNeeded() {
        LocalStore.init(this);

        // Any other case, whether the device is bound or there is no active network, sends a
        // heartbeat instead.
        if (!SdkClient.getInstance().isDeviceBound() && isNetworkConnected()) {
            Logger.verbose(TAG, "Push service is disconnected, begin to register");

            String appId = LocalStore.getAppId();
            String ticket = LocalStore.getTicket();
            Class receiver = null;
            String receiverClass = LocalStore.getReceiverClass();

            if (receiverClass != null) {
                try {
                    receiver = Class.forName(receiverClass);
                } catch (ClassNotFoundException e) {
                    Logger.error(TAG, "ClassNotFoundException:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            // Missing stored credentials skip registration without logging, unlike
            // registerFromStorage.
            if (appId != null && ticket != null) {
                applyStoredSettings();
                SdkClient.getInstance().registerPush(getApplicationContext(), appId, ticket, receiver);
            }
        } else {
            SdkClient.getInstance().sendHeartBeat();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // disconnected.
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        return (activeNetwork != null) && activeNetwork.isConnected();
    }

    private void applyStoredSettings() {
        LocalStore.init(this);

        Boolean debug = LocalStore.isDebugMode();
        // An unset debug flag leaves Logger's current setting in place.
        if (debug != null)
            Logger.setDebug(debug);

        String rawConfig = LocalStore.getRemoteConfig();
        if (rawConfig != null)
            ConfigLoader.parseConfig(rawConfig);
    }

    private void saveDefaultAppId() {
        LocalStore.init(this);
        LocalStore.setDebugMode(Logger.isDebug());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.verbose(TAG, "onCreate() is called!");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.verbose(TAG, "onDestroy() is called!");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.verbose(TAG, "onStartCommand() is called!");

        // A null intent, as on a sticky restart, does nothing.
        if (intent != null) {
            if (intent.hasExtra("com.netease.npnssdk.intent.SEND_HEART_BEAT")) {
                registerIfNeeded();
                return START_STICKY;
            }

            if (!handleIntent(intent))
                registerFromStorage();
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
