/*
 * Tests the service behind a friend request's accept action. A notification is posted under id 41
 * and linked to user u7 through NpnsReceiver.putNotificationId. The PendingIntent from
 * createPendingIntent is then sent, resolved to a declared service and handled, which must cancel
 * that notification. A second test checks that AddFriendCallback treats a bare VolleyError as
 * fatal for the given user.
 */
package com.netease.nieapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.receiver.NpnsReceiver;
import com.netease.nieapp.util.NotificationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The accept action of a friend-request notification, run by its service. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendRequestServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The action reaches the declared service, which takes the sender's notification away. */
    @Test
    public void acceptingRemovesTheSendersNotification() throws Exception {
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // This is passed as the notification's tap intent; its target plays no part in the test.
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        NotificationUtils.postNotification(app, "好友请求", "想加你为好友", null, 41, "想加你为好友", open, true, true, true);
        // Maps sender u7 to notification id 41 so the service can find which notification to
        // cancel.
        NpnsReceiver.putNotificationId("u7", 41);

        // Sending a service PendingIntent only records a started service, so the intent is picked
        // up and handled by hand below.
        AddFriendRequestService.createPendingIntent(app, "u7").send();
        Intent accept = shadowOf(app).getNextStartedService();
        // resolveService returns null unless the manifest declares a service that matches the
        // intent.
        assertNotNull(app.getPackageManager().resolveService(accept, 0));
        assertEquals("u7", accept.getStringExtra("uid"));
        // handleIntent runs the service's intent handling synchronously on the test thread.
        Robolectric.buildIntentService(AddFriendRequestService.class, accept).create().handleIntent();
        assertEquals(0, manager.size());
    }

    /** A request whose user has logged out since is not retried. */
    @Test
    public void aFailureAfterLogoutIsFatal() {
        LoginUser user = new LoginUser();
        user.userId = "me";
        // The callback gets a LoginUser with only userId set, plus the target uid u7.
        assertTrue(new AddFriendRequestService.AddFriendCallback(app, user, "u7").isFatal(new VolleyError()));
    }
}
