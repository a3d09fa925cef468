/*
 * Runs the push service against an in-memory Moquette broker on a free loopback port, with a Paho
 * client connected to it acting as the push server. setUp stores the broker's host and port in the
 * service's shared preferences, registers a permission-guarded receiver for the app's broadcast
 * action, and creates the service without starting it. Each test calls startAndConnect, which
 * starts the service, binds to it and polls until it reports a connection. The tests then cover
 * one exchange each: registering and receiving a pushed message, asking about an unregistered
 * domain, firing the heartbeat alarm, and sending a repeated message id. Intents the service
 * broadcasts collect in a list that awaitDelivery polls.
 */
package com.netease.pushservice.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The push service against a Moquette broker on loopback; the test's own MQTT client plays the
 * push server: it answers the register message and sends a broadcast message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {
    /**
     * Passed to registerReceiver as the broadcast permission the sender must hold.
     */
    private static final String PERMISSION = "com.android.permission.SEND_NETEASE_POMELO_PUSH_MESSAGE_SERVICE";
    private Server broker;
    private MqttClient server;
    private ServiceController<PushMessageService_V2> controller;
    /**
     * The server client's subscription callback adds register payloads to this queue, and the test
     * takes them with a timed poll.
     */
    private final BlockingQueue<MqttMessage> registers = new LinkedBlockingQueue<>();
    private final List<Intent> delivered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        int port;
        // Opens and closes a socket on port 0 only to learn a free port number for the broker.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        // The broker takes anonymous clients, keeps no persistence, and opens no websocket port.
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("websocket_port", "disabled");
        broker = new Server();
        broker.startServer(new MemoryConfig(properties));
        server = new MqttClient("tcp://127.0.0.1:" + port, "push-server", new MemoryPersistence());
        server.connect();
        // The single-level wildcard "+" matches the register topic of any domain, at QoS 1.
        server.subscribe("+/register", 1, (topic, message) -> registers.add(message));

        Context context = RuntimeEnvironment.getApplication();
        // commit writes the host and port synchronously, before the service is created and reads
        // them.
        context.getSharedPreferences("NetEasePushService", Context.MODE_PRIVATE).edit()
                .putString("NETEASE_POMELO_HOST", "127.0.0.1").putInt("NETEASE_POMELO_PORT", port).commit();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                delivered.add(intent);
            }
        }, new IntentFilter("game.example_G3"), PERMISSION, null);
        // The service is only created here, and starting it is left to each test.
        controller = Robolectric.buildService(PushMessageService_V2.class).create();
    }

    @After
    public void tearDown() throws Exception {
        // Tears down in reverse order of setup: the service first, then the server client, and the
        // broker last.
        controller.destroy();
        server.disconnect();
        server.close();
        broker.stopServer();
    }

    private ServiceInterface startAndConnect() throws Exception {
        controller.startCommand(0, 1);
        // The binder returned for the service's own intent is cast to ServiceInterface, the
        // interface the tests drive.
        ServiceInterface binder = (ServiceInterface) controller.get().onBind(PushMessageService_V2.createServiceIntent());
        // Waits up to 100 × 50 ms = 5 s for the connection.
        for (int i = 0; i < 100 && !binder.isConnected(); i++) {
            Thread.sleep(50);
        }
        assertTrue(binder.isConnected());
        return binder;
    }

    /**
     * Idles the main looper while waiting, so the receiver can run. It then asserts that exactly
     * count intents arrived and returns the last one, so awaitDelivery(2) returns the second.
     */
    private Intent awaitDelivery(int count) throws InterruptedException {
        for (int i = 0; i < 100 && delivered.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, delivered.size());
        return delivered.get(count - 1);
    }

    @Test
    public void registersAndHandsAPushedMessageToTheApp() throws Exception {
        ServiceInterface binder = startAndConnect();
        binder.register("app-key", "game.example", "1.0", "sdk-key", null);

        // The register request arrives as a JSON payload whose appKey matches the one passed to
        // register.
        MqttMessage register = registers.poll(5, TimeUnit.SECONDS);
        JSONObject request = new JSONObject(new String(register.getPayload()));
        assertEquals("app-key", request.getString("appKey"));
        // Publishing code 200 on "<domain>/registerack" is what makes isRegistered turn true for
        // that domain.
        server.publish("game.example/registerack", "{\"code\":200}".getBytes(), 1, false);
        for (int i = 0; i < 100 && !binder.isRegistered("game.example"); i++) {
            Thread.sleep(50);
        }
        assertTrue(binder.isRegistered("game.example"));

        // A broadcast payload is a JSON array of messages with msgId, timestamp and content. The
        // delivered intent carries the topic and the same array as extras.
        String messages = "[{\"msgId\":\"m1\",\"timestamp\":1700000000,\"content\":\"hello\"}]";
        server.publish("game.example/broadcast", messages.getBytes(), 1, false);
        Intent intent = awaitDelivery(1);
        assertEquals("game.example/broadcast", intent.getStringExtra("topic"));
        assertEquals("hello", new JSONArray(intent.getStringExtra("message")).getJSONObject(0).getString("content"));
    }

    @Test
    public void aDomainNotRegisteredYetIsReportedSo() throws Exception {
        ServiceInterface binder = startAndConnect();
        assertFalse(binder.isRegistered("other.example"));
    }

    @Test
    public void theHeartbeatAlarmComesBackToTheService() throws Exception {
        startAndConnect();
        // Reads the alarms through Robolectric's shadow and keeps polling until one whose
        // PendingIntent starts a service has been scheduled.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) controller.get().getSystemService(Context.ALARM_SERVICE));
        PendingIntent heartbeat = null;
        for (int i = 0; i < 100 && heartbeat == null; i++) {
            Thread.sleep(50);
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (shadowOf(alarm.operation).isServiceIntent()) {
                    heartbeat = alarm.operation;
                }
            }
        }
        // Firing the alarm starts the service again, and the most recently started intent must
        // carry the heartbeat extra set to true.
        heartbeat.send();
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        assertTrue(started.get(started.size() - 1).getBooleanExtra("com.netease.pomelo.heartbeat_G3", false));
    }

    @Test
    public void dropsARepeatedMessage() throws Exception {
        startAndConnect();
        // m7 is delivered once. The repeat of m7 and a copy renamed to m8 follow, and since
        // exactly two intents must arrive with the second holding m8, the repeat produced no
        // intent.
        String messages = "[{\"msgId\":\"m7\",\"timestamp\":1700000000,\"content\":\"once\"}]";
        server.publish("game.example/broadcast", messages.getBytes(), 1, false);
        awaitDelivery(1);
        server.publish("game.example/broadcast", messages.getBytes(), 1, false);
        server.publish("game.example/broadcast", messages.replace("m7", "m8").getBytes(), 1, false);
        Intent second = awaitDelivery(2);
        assertEquals("m8", new JSONArray(second.getStringExtra("message")).getJSONObject(0).getString("msgId"));
    }
}
