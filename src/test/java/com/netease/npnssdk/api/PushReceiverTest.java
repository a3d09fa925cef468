/*
 * Sends one push broadcast straight to PushReceiver.onReceive, then reads back the newest
 * notification held by the shadow notification manager, checking the title fallback and the
 * default alert flags.
 */
package com.netease.npnssdk.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification of a pushed message: the app's name stands for a missing title; the flags pick the alerts. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    /**
     * Payload template whose title is filled in by String.format; sound is on, while vibrate and
     * LED are off.
     */
    private static final String BODY = "{\"body\":{\"title\":\"%s\",\"content\":\"Server maintenance\","
            + "\"notifyType\":{\"sound\":\"true\",\"vibrate\":\"false\",\"LED\":\"false\"}}}";

    private Notification receive(int msgId, String title) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.netease.npnssdk.intent.PUSH_NOTIFICATION_RECEIVED");
        intent.putExtra("msg_id", msgId);
        intent.putExtra("payload", String.format(BODY, title));
        new PushReceiver().onReceive(app, intent);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the last notification posted, so earlier ones in the same run do not affect the
        // check.
        return shadowOf(manager).getAllNotifications().get(shadowOf(manager).getAllNotifications().size() - 1);
    }

    @Test
    public void anEmptyTitleFallsBackToTheAppName() {
        Notification notification = receive(8, "");
        assertEquals(RuntimeEnvironment.getApplication().getString(RuntimeEnvironment.getApplication().getApplicationInfo().labelRes),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // With only sound flagged, defaults is exactly DEFAULT_SOUND, with no vibrate or lights
        // bits added.
        assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
    }
}
