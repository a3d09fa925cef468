package com.netease.npnssdk.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.netease.npnssdk.connection.Logger;
import com.netease.npnssdk.core.NpnsPushService;

/**
 * Main entrance of PushSDK
 */
public class PushStarter {

    private static final String TAG = Logger.tagFor(PushStarter.class);

    /**
     * start npnssdk
     *
     * @param context       the context in which to invoke
     * @param appID         the app id of application
     * @param ticket        the ticket handed to the push service
     * @param receiverClass the BroadcastReceiver to get messages from {@link PushReceiver}
     */
    public static void start(Context context, String appID, String ticket, Class receiverClass) {
        // Same as the five-argument form with no alias.
        start(context, appID, ticket, receiverClass, null);
    }

    /**
     * start npnssdk
     *
     * @param context       the context in which to invoke
     * @param appID         the app id of application
     * @param ticket        the ticket handed to the push service
     * @param receiverClass the BroadcastReceiver to get messages from {@link PushReceiver}
     * @param tag           the alias handed to the push service
     */
    public static void start(Context context, String appID, String ticket, Class receiverClass,
                             String tag) {
        // The service starts only when the app manifest declares ConnectionService as exported.
        // Otherwise an error is logged and nothing starts.
        if (!isConnectionServiceExported(context)) {
            Logger.error(TAG, "The `exported` attribute of ConnectionService has to be `true`!",
                    true);
        } else {
            // Using the application context keeps the service start independent of a short-lived
            // caller such as an activity.
            Intent intent = new Intent(context.getApplicationContext(), NpnsPushService.class);
            intent.putExtra("app_id", appID);
            intent.putExtra("ticket", ticket);
            // A Class is Serializable, so it travels as a Serializable extra.
            intent.putExtra("receiver_class", receiverClass);
            intent.putExtra("alias", tag);
            context.getApplicationContext().startService(intent);
        }
    }

    public static void setLogEnabled(boolean flag) {
        Logger.setDebug(flag);
    }

    private static boolean isConnectionServiceExported(Context context) {
        PackageManager pm = context.getPackageManager();
        // The lookup uses the app's own package, so the service must be declared in the app's
        // manifest.
        ComponentName componentName = new ComponentName(context.getPackageName(),
                "com.netease.npnssdk.core.ConnectionService");
        // Stays false when the component is not found.
        boolean isConnectionServiceExported = false;

        try {
            isConnectionServiceExported = pm.getServiceInfo(componentName,
                    PackageManager.GET_META_DATA).exported;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "The `exported` attribute of ConnectionService is not set!",
                    true);
            e.printStackTrace();
        }

        return isConnectionServiceExported;
    }

}
