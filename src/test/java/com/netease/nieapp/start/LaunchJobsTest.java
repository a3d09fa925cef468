/*
 * Checks what application startup schedules, read from the shadow application and AlarmManager.
 * startedService finds the first started service intent for a class, and alarmFor finds the first
 * scheduled alarm whose PendingIntent targets a class. A repeating daily alarm for
 * JumpToNewDayReceiver must exist. PullIntentService must start with pull_static and, once
 * handled, arm its next run an hour ahead. Building MainActivity must start NpnsControlService
 * with register, which in turn starts NpnsPushService with the app id and receiver class.
 */
package com.netease.nieapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.core.ServerConfig;
import com.netease.nieapp.receiver.JumpToNewDayReceiver;
import com.netease.nieapp.receiver.NpnsReceiver;
import com.netease.nieapp.service.NpnsControlService;
import com.netease.nieapp.service.PullIntentService;
import com.netease.npnssdk.core.NpnsPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** What the app starts as it launches: the day alarm, the periodic pull and push registration. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null when nothing matches; callers use the result directly, so a missing service
     * fails with an exception.
     */
    private Intent startedService(Class<?> service) {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    private ScheduledAlarm alarmFor(String className) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Each alarm is matched on its PendingIntent's saved intent, and the first match wins.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(className)) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void launchArmsTheDailyAlarm() {
        // No activity is built here, so the alarm comes from application startup alone.
        ScheduledAlarm alarm = alarmFor(JumpToNewDayReceiver.class.getName());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The first trigger must be more than 60 s away and at most a day plus 60 s; a trigger 3 h
        // ahead, for example, gives 10,800,000 ms, inside the range.
        long untilFirst = alarm.triggerAtTime - SystemClock.elapsedRealtime();
        assertTrue(untilFirst > 60000L && untilFirst <= AlarmManager.INTERVAL_DAY + 60000L);
    }

    /** Once the static resources are loaded the pull starts; each pull re-arms the next in an hour. */
    @Test
    public void launchStartsThePullThatRearmsItselfHourly() throws Exception {
        Intent pull = null;
        // Up to 200 rounds of 25 ms, about 5 s, since the pull starts only after the static
        // resources have loaded.
        for (int i = 0; i < 200 && pull == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            pull = startedService(PullIntentService.class);
        }
        assertEquals("pull_static", pull.getAction());
        // Handling the intent directly runs one pull, which must schedule the next.
        Robolectric.buildIntentService(PullIntentService.class, pull).create().handleIntent();
        ScheduledAlarm next = alarmFor(PullIntentService.class.getName());
        // Exact equality relies on Robolectric's elapsed clock not moving between scheduling the
        // alarm and this read.
        assertEquals(SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, next.triggerAtTime);
    }

    /** The hub sends push registration to its service, which starts the push SDK with the app's receiver. */
    @Test
    public void hubRegistersForPush() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent register = startedService(NpnsControlService.class);
        assertEquals("register", register.getAction());
        // Cleared so that the lookup below sees only services started by NpnsControlService
        // itself.
        shadowOf(app).clearStartedServices();
        // startCommand passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(NpnsControlService.class, register).create().startCommand(0, 1);
        Intent push = startedService(NpnsPushService.class);
        assertNotNull(push);
        assertEquals(ServerConfig.getAppId(), push.getStringExtra("app_id"));
        // The receiver travels as a Serializable Class object, so it compares equal to
        // NpnsReceiver.class.
        assertEquals(NpnsReceiver.class, push.getSerializableExtra("receiver_class"));
    }
}
