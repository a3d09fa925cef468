/*
 * Binds a messenger on the main looper under the connection service's name, starts push, and
 * drives the started NpnsPushService by hand. It then sends pushed messages back through the
 * client messenger carried by the register message. Every message the service side receives is
 * copied into received, where the register message (what 0) and the acknowledgements (what 4) are
 * found. A second test marks the connection service as not exported and expects no service to
 * start.
 */
package com.netease.npnssdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.netease.npnssdk.core.LocalStore;
import com.netease.npnssdk.core.NpnsPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starting push registers the app with the connection service; what that service pushes ends in
 * a notification. The test stands in for the connection service's side of the messenger link.
 */
@RunWith(RobolectricTestRunner.class)
public class PushStarterTest {
    private static final String PAYLOAD = "{\"body\":{\"title\":\"Notice\",\"content\":\"Server maintenance\","
            + "\"notifyType\":{\"sound\":\"false\",\"vibrate\":\"false\",\"LED\":\"false\"}}}";
    private final List<Message> received = new ArrayList<>();

    private void push(Messenger client, int msgId, String payload) throws Exception {
        // A message with what 2 carries one push, with its id and payload in the data bundle.
        Message message = Message.obtain(null, 2);
        Bundle data = new Bundle();
        data.putInt("msg_id", msgId);
        data.putString("payload", payload);
        message.setData(data);
        client.send(message);
        // Idling delivers the message and whatever the client posts in reply, such as its
        // acknowledgement.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersAndShowsPushedNotificationsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Messenger connectionService = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles msg once handleMessage returns, which would
                // clear the fields the test reads later.
                Message copy = Message.obtain(msg);
                received.add(copy);
            }
        });
        // Any bind to this component name is answered with the test handler's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, "com.netease.npnssdk.core.ConnectionService"), connectionService.getBinder());

        PushStarter.start(app, "app-1", "ticket-1", null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NpnsPushService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the service is created here and given one
        // start command.
        Robolectric.buildService(NpnsPushService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ticket-1", LocalStore.getTicket());

        // The latest message received is taken as the register request; its replyTo is the app's
        // side of the link.
        Message register = received.get(received.size() - 1);
        assertEquals(0, register.what);
        assertEquals("app-1", register.getData().getString("app_id"));
        Messenger client = register.replyTo;

        push(client, 41, PAYLOAD);
        // The repeated id 41 should be dropped as a duplicate, and the payload for id 42 has no
        // body, so only one notification is expected.
        push(client, 41, PAYLOAD);
        push(client, 42, "{\"dummy\":true}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Server maintenance", shadowOf(manager).getAllNotifications().get(0).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString());
        int acks = 0;
        for (Message message : received) {
            acks += message.what == 4 ? 1 : 0;
        }
        // Each of the three pushes is acknowledged, including the duplicate and the one without a
        // body.
        assertEquals(3, acks);
    }

    @Test
    public void startIsRefusedWhenConnectionServiceIsNotExported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, "com.netease.npnssdk.core.ConnectionService");
        ServiceInfo info = app.getPackageManager().getServiceInfo(name, PackageManager.GET_META_DATA);
        // Changes the package manager's copy of the service info, so start sees the connection
        // service as not exported.
        info.exported = false;
        shadowOf(app.getPackageManager()).addOrUpdateService(info);

        PushStarter.start(app, "app-1", "ticket-1", PushReceiver.class);
        // No started service means start stopped before launching NpnsPushService.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
