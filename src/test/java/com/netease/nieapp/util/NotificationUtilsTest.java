/*
 * Posts notifications through NotificationUtils.postNotification and reads them back from
 * Robolectric's shadow NotificationManager. Posting twice with the same id 7 must leave one
 * notification carrying the second text, the given title and the very PendingIntent passed in. A
 * post with the boolean flags false, true, false, which the test name reads as sound off, must set
 * only the vibrate default.
 */
package com.netease.nieapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {

    @Test
    public void postedNotificationOpensItsIntentAndTheSameIdReplacesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Both posts share this one PendingIntent object, so assertSame can check that the
        // notification keeps it.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE);

        NotificationUtils.postNotification(context, "friend", "first", null, 7, "ticker", open, true, true, true);
        NotificationUtils.postNotification(context, "friend", "second", null, 7, "ticker", open, true, true, true);

        ShadowNotificationManager manager = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // One entry, not two, because the second post reused id 7 and replaced the first.
        assertEquals(1, manager.size());
        Notification notification = manager.getNotification(7);
        assertEquals("second", shadowOf(notification).getContentText().toString());
        assertEquals("friend", shadowOf(notification).getContentTitle().toString());
        assertSame(open, notification.contentIntent);
    }

    @Test
    public void aPushWithSoundOffOnlyVibrates() {
        Context context = RuntimeEnvironment.getApplication();
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE);

        NotificationUtils.postNotification(context, "news", "quiet", null, 8, "quiet", open, false, true, false);

        ShadowNotificationManager manager = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exact equality means no other default bit, such as sound or lights, was set alongside
        // vibrate.
        assertEquals(Notification.DEFAULT_VIBRATE, manager.getNotification(8).defaults);
    }
}
