/*
 * Estimates the server's clock from HTTP Date headers. syncWithHttpDate stores the
 * server-minus-device offset in UserStore and records a base against the monotonic elapsed clock.
 * getServerTimeMillis prefers that base, so later device clock changes don't shift it. Before a
 * sync in this process, it falls back to device time plus the stored offset.
 */
package com.netease.nieapp.util;

import android.os.SystemClock;

import com.netease.nieapp.storage.UserStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ServerTime
{
    public long getTimeZoneOffsetMillis()
    {
        // Fixed eight hours in milliseconds (28,800,000), regardless of the device time zone.
        return 8 * 60 * 60 * 1000;
    }

    private static ServerTime instance;
    private static final ArrayList<SimpleDateFormat> FORMATS = new ArrayList<>();

    private Long elapsedBase;

    private ServerTime()
    {
    }

    private long getOffset()
    {
        return UserStore.getInstance().getServerTimeOffset();
    }

    public static synchronized ServerTime getInstance()
    {
        if (null == instance) {
            instance = new ServerTime();
        }
        return instance;
    }

    public long getServerTime()
    {
        return getServerTimeMillis(null);
    }

    /**
     * With a base recorded and no argument, the result is server time at sync plus time elapsed
     * since; a supplied timeMillis always uses the stored offset instead.
     */
    public long getServerTimeMillis(Long timeMillis)
    {
        return (elapsedBase != null && timeMillis == null) ?
            SystemClock.elapsedRealtime() - elapsedBase :
            (timeMillis == null ? System.currentTimeMillis() : timeMillis) + getOffset();
    }

    public void syncWithHttpDate(String date)
    {
        if (FORMATS.size() == 0) {
            FORMATS.add(new SimpleDateFormat("", Locale.US));
            FORMATS.add(new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US));
            FORMATS.add(new SimpleDateFormat("EEEE, dd-MMM-yy HH:mm:ss zzz", Locale.US));
        }

        Date serverDate = null;
        // Every format is tried: a later success replaces an earlier one, and a failure keeps the
        // previous result.
        for (SimpleDateFormat format : FORMATS) {
            try {
                serverDate = format.parse(date);
            } catch (ParseException e) {
            }
        }

        if (serverDate == null) {
            return;
        }

        long serverTimeMillis = serverDate.getTime();
        long delta = serverTimeMillis - System.currentTimeMillis();
        UserStore.getInstance().setServerTimeOffset(delta);

        // Chosen so that elapsedRealtime() minus this base equals server time from now on.
        elapsedBase = SystemClock.elapsedRealtime() - serverTimeMillis;
    }
}
