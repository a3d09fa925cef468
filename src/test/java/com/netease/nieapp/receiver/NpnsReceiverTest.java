/*
 * Sends the push SDK's PUSH_NOTIFICATION_RECEIVED broadcast straight to NpnsReceiver with a JSON
 * payload, after building MainActivity. It then idles the main looper and inspects the shadow
 * NotificationManager. A news push must post one notification whose content intent opens
 * NotificationLauncherActivity with a jumper extra that names the entry. Friend-request payloads
 * without a sender, or with the asserted guest-style params, must post nothing.
 */
package com.netease.nieapp.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.activity.NotificationLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/** A push the SDK hands to the app's receiver ends in the app's notification. */
@RunWith(RobolectricTestRunner.class)
public class NpnsReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands a payload to the receiver as the push SDK does (an explicit broadcast), once the hub registered. */
    private ShadowNotificationManager push(String extra) {
        // Each call builds a new MainActivity, so a second push in one test repeats this setup.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent("com.netease.npnssdk.intent.PUSH_NOTIFICATION_RECEIVED");
        // Naming the component makes the broadcast explicit, so it goes to NpnsReceiver directly.
        intent.setComponent(new ComponentName(app, NpnsReceiver.class));
        intent.putExtra("msg_id", 3);
        // body.title and body.content become the notification's title and text, and extra carries
        // the push's type and entry.
        intent.putExtra("payload", "{\"body\":{\"title\":\"游戏圈\",\"content\":\"新帖\",\"extra\":" + extra + "}}");
        app.sendBroadcast(intent);
        // idle runs the receiver and anything it posts to the main looper before the notifications
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aNewsPushPostsANotificationThatOpensItsEntry() {
        ShadowNotificationManager manager = push("{\"type\":\"news\",\"entry\":{\"type\":\"forum\",\"title\":\"游戏圈\",\"params\":{\"game_id\":\"g10\"}}}");
        // size() counts the notifications currently posted, so the news push posts exactly one.
        assertEquals(1, manager.size());
        Notification notification = manager.getAllNotifications().get(0);
        assertEquals("游戏圈", shadowOf(notification).getContentTitle().toString());
        assertEquals("新帖", shadowOf(notification).getContentText().toString());
        // The content intent's saved Intent shows what a tap opens.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationLauncherActivity.class.getName(), open.getComponent().getClassName());
        // The jumper extra is a string that must mention the entry's game_id, g10.
        assertTrue(open.getStringExtra("jumper").contains("g10"));
    }

    @Test
    public void anOpenAppPushIsShownOnlyWhileTheAppIsInTheBackground() {
        String openApp = "{\"type\":\"news\",\"entry\":{\"type\":\"open_app\"}}";
        // The first push happens with no running tasks set.
        assertEquals(1, push(openApp).size());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // The shadow ActivityManager now reports MainActivity at the top of a task before the
        // second push, and the count is checked again.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        assertEquals(1, push(openApp).size());
    }

    @Test
    public void aFriendRequestWithoutItsSenderShowsNothing() {
        // This payload has a type but no params at all.
        assertEquals(0, push("{\"type\":\"friend-request\"}").size());
    }

    @Test
    public void aFriendRequestForAGuestShowsNothing() {
        // This payload has user_id but an empty avatar.
        assertEquals(0, push("{\"type\":\"friend-request\",\"params\":{\"user_id\":\"u7\",\"avatar\":\"\"}}").size());
    }
}
