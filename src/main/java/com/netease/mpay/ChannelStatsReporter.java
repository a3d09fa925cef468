/*
 * Holds one shared reporter per appId and sends stats events through AnalyticsTracker when the
 * stored settings turn analytics on. startLogin optionally sends the launch event, then reads the
 * stored warning and calls the listener with it, or calls onCancel when there is none. Settings
 * are read again from LocalStore on each call, so changes take effect on the next event.
 */
package com.netease.mpay;

import android.content.Context;

import com.netease.mpay.widget.AnalyticsTracker;
import com.netease.mpay.widget.DeviceInfo;

import text.codec.StringDecoder;

/**
 * Reports the game's launches and page visits to the stats service under the game config's
 * channel, when the config turns stats on, and tells the login flow the config's notice before it
 * starts (the listener proceeds when there is none).
 */
public class ChannelStatsReporter {
    interface Listener {
        void onCancel();

        void onConfirm(String message);
    }

    /**
     * Shared instance that getInstance hands out and reset clears.
     */
    private static ChannelStatsReporter instance;
    private final Context context;
    private final String appId;

    private ChannelStatsReporter(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /**
     * A call with another appId replaces the cached reporter; only the application context is
     * kept, so no activity is held.
     */
    public static ChannelStatsReporter getInstance(Context context, String appId) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new ChannelStatsReporter(context, appId);
        }
        return instance;
    }

    /**
     * Makes a separate reporter that is never cached.
     */
    public static ChannelStatsReporter create(Context context, String appId) {
        return new ChannelStatsReporter(context, appId);
    }

    public void reportLaunch(Context context, String appId) {
        send(context, appId, StringDecoder.decode(""));
    }

    public void report(Context context, String appId) {
        send(context, appId, StringDecoder.decode(""));
    }

    /**
     * Uses the context and appId given when this reporter was built.
     */
    public void report() {
        report(context, appId);
    }

    public void startLogin(Context context, String appId, boolean reportLaunch, Listener listener) {
        if (reportLaunch) {
            reportLaunch(context, appId);
        }
        LocalStore.Settings2 settings = new LocalStore(context, appId).getSettings();
        // A null message and an empty one both count as no warning.
        if (!settings.suppressWarning && settings.warningMessage != null && !settings.warningMessage.equals("")) {
            listener.onConfirm(settings.warningMessage);
        } else {
            listener.onCancel();
        }
    }

    /**
     * Clears the shared instance even when this is a reporter made by create.
     */
    public void reset() {
        instance = null;
    }

    /**
     * Sends nothing when analytics is off; the event carries the stored channel and the device's
     * unique id.
     */
    private void send(Context context, String appId, String action) {
        LocalStore.Settings2 settings = new LocalStore(context, appId).getSettings();
        if (settings.analyticsEnabled) {
            AnalyticsTracker.getInstance(context, PayConfig.token).sendSimpleEvent(context, settings.channel,
                    action, appId, DeviceInfo.getUniqueId(context), null);
        }
    }
}
