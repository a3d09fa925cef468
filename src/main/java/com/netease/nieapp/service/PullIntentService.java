/*
 * Refreshes static resources on the IntentService worker thread and then sets an alarm that sends
 * the same intent back AppConstants.hourMillis later. startPull begins the cycle, and each run
 * that gets a real intent queues the next one.
 */
package com.netease.nieapp.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.util.ServiceLauncher;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.ExceptionPayload;
import com.netease.nieapp.widget.StaticResourceManager;

public class PullIntentService extends IntentService {

    public PullIntentService() {
        super(PullIntentService.class.getName());
    }

    private static Intent pullIntent(Context context) {
        return new Intent("pull_static", null, context,
                PullIntentService.class);
    }

    public static void startPull(Context context) {
        ServiceLauncher.startService(context, pullIntent(context));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is reported to analytics and no next alarm is set, which ends the cycle.
        if (intent == null) {
            AnalyticsTracker.trackEvent(
                    new ExceptionPayload(new NullPointerException("PullIntentService got null intent")));
        } else {
            StaticResourceManager.getInstance().update();
            AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so setting the
            // alarm again replaces the pending one instead of adding another.
            PendingIntent alarmIntent = PendingIntent.getService(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + AppConstants.hourMillis.longValue(),
                    alarmIntent);
        }
    }
}
