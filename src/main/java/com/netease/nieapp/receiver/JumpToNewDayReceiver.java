/*
 * Keeps a repeating alarm whose broadcast comes back to this receiver, which announces a new day
 * through GlobalBroadcastManager and then schedules the alarm again. Each firing recomputes the
 * next trigger from server time, so the alarm is re-aligned with server midnight every day instead
 * of relying only on the 24-hour repeat interval.
 */
package com.netease.nieapp.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.netease.nieapp.util.ServerTime;
import com.netease.nieapp.widget.GlobalBroadcastManager;

public class JumpToNewDayReceiver extends BroadcastReceiver {

  /**
   * Worked example: if server time plus zone offset is 23:00 into the day (82,800,000 ms mod
   * 86,400,000), the first trigger is 3,600,000 + 60,000 ms, 61 minutes from now on the
   * elapsed-realtime clock, which does not wake a sleeping device.
   */
  public static void scheduleDailyAlarm(Context context) {
    final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    final Intent receiver = new Intent(context.getApplicationContext(), JumpToNewDayReceiver.class);
    final PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, receiver, PendingIntent.FLAG_IMMUTABLE);
    // Clears any alarm already set with this same PendingIntent before the new one is set.
    alarmManager.cancel(pendingIntent);
    // First alarm one minute after the next midnight in server time, then once a day.
    alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 86400000L - (ServerTime.getInstance().getServerTime() + ServerTime.getInstance().getTimeZoneOffsetMillis()) % 86400000L + SystemClock.elapsedRealtime() + 60000L, 86400000L, pendingIntent);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final GlobalBroadcastManager broadcastManager = GlobalBroadcastManager.getInstance();
    broadcastManager.sendNewDay();
    scheduleDailyAlarm(context);
  }
}
