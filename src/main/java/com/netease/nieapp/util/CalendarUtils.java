/*
 * Compares Calendar values by calendar day and by Monday-based week, and counts local days from
 * now to a time given in epoch seconds. daysUntil settles the past and same-day cases first. Other
 * cases divide zone-shifted millisecond timestamps by the length of a day and subtract.
 */
package com.netease.nieapp.util;

import java.util.Calendar;

import static com.netease.nieapp.util.AppLogger.logDebug;

public class CalendarUtils {

    /**
     * Compares year, month and day-of-month as seen in each calendar's own time zone; the time of
     * day is ignored.
     */
    public static boolean isSameDay (Calendar firstDay, Calendar secondDay) {
        return firstDay.get(Calendar.YEAR) == secondDay.get(Calendar.YEAR)
                && firstDay.get(Calendar.MONTH) == secondDay.get(Calendar.MONTH)
                && firstDay.get(Calendar.DATE) == secondDay.get(Calendar.DATE);
    }

    public static boolean isSameWeek (Calendar firstDay, Calendar secondDay) {
        // Clones keep the callers' calendars unchanged by the add calls below.
        Calendar a = (Calendar) firstDay.clone();
        Calendar b = (Calendar) secondDay.clone();

        final int MONDAY = Calendar.MONDAY;
        final int DAY_WEEK_COUNT = 7;
        // move both dates back to the Monday of their week
        int backDays = (a.get(Calendar.DAY_OF_WEEK) - MONDAY + DAY_WEEK_COUNT) % DAY_WEEK_COUNT;
        a.add(Calendar.DATE, -backDays);
        backDays = (b.get(Calendar.DAY_OF_WEEK) - MONDAY + DAY_WEEK_COUNT) % DAY_WEEK_COUNT;
        b.add(Calendar.DATE, -backDays);

        return isSameDay(a, b);
    }

    /**
     * @param endTimeSeconds end time in seconds
     * @return -1 if the end time has passed, 0 if it is today, otherwise the number of days until it
     */
    public static int daysUntil(long endTimeSeconds) {
        long now = System.currentTimeMillis();

        Calendar safeNow = Calendar.getInstance();
        safeNow.setTimeInMillis(now);

        Calendar safeEndTime = Calendar.getInstance();
        safeEndTime.setTimeInMillis(endTimeSeconds * 1000);

        if (safeEndTime.before(safeNow)) {
            logDebug("end time is before now. logic mistake or on purpose?");
            return -1;
        }

        if (isSameDay(safeEndTime, safeNow)) {
            return 0;
        }

        // Adding the zone and daylight offsets turns UTC millis into local wall-clock millis, so
        // dividing by 86400000 counts local midnights. For example, in UTC+8 an instant at 20:00
        // UTC falls on the next local day.
        long todayUniversalTimestamp = (now + safeNow.get(Calendar.ZONE_OFFSET) + safeNow.get(Calendar.DST_OFFSET)) / 86400000;  // millis per day
        long endDayUniversalTimestamp = (endTimeSeconds * 1000 + safeEndTime.get(Calendar.ZONE_OFFSET) + safeEndTime.get(Calendar.DST_OFFSET)) / 86400000;  // millis per day

        return (int) (endDayUniversalTimestamp - todayUniversalTimestamp);
    }

}
