package com.netease.npnssdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.netease.npnssdk.core.ConnectionService;
import com.netease.npnssdk.core.LocalStore;
import com.netease.npnssdk.core.NpnsPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starting push hands the app's id and ticket to the push service, which keeps them. */
@RunWith(RobolectricTestRunner.class)
public class PushStarterTest {

    @Test
    public void startKeepsTheAppIdAndTicketForLaterStarts() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName connection = new ComponentName(app, ConnectionService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(connection,
                Robolectric.buildService(ConnectionService.class).create().get().onBind(new Intent()));
        PushStarter.start(app, "app-1", "ticket-1", PushReceiver.class);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NpnsPushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NpnsPushService.class, started).create().startCommand(0, 1);
        assertEquals("app-1", LocalStore.getAppId());
        assertEquals("ticket-1", LocalStore.getTicket());
        assertEquals(PushReceiver.class.getName(), LocalStore.getReceiverClass());
    }

    @Test
    public void startIsRefusedWhenConnectionServiceIsNotExported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, "com.netease.npnssdk.core.ConnectionService");
        ServiceInfo info = app.getPackageManager().getServiceInfo(name, PackageManager.GET_META_DATA);
        info.exported = false;
        shadowOf(app.getPackageManager()).addOrUpdateService(info);

        PushStarter.start(app, "app-1", "ticket-1", PushReceiver.class);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
