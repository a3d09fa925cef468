/*
 * Compares calendars by local day and by Monday-based week, and counts local calendar days from
 * now until a Unix-seconds timestamp. isSameWeek moves cloned copies back to their Monday and then
 * compares them with isSameDay. daysFromNow uses isSameDay for the zero case and otherwise
 * subtracts whole-day numbers taken from offset-adjusted milliseconds.
 */
package com.netease.nieapp.util;

import android.text.format.DateUtils;

import text.codec.StringDecoder;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarDateUtils {

    /**
     * Compares only the year, month and date fields, so the time of day is ignored and each
     * calendar is read in its own time zone.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE);
    }

    /**
     * Adds the default zone's offset at time2 to both instants and compares whole-day quotients;
     * with a +8h offset, 17:00 and 23:00 UTC on one date fall on different local days.
     */
    public static boolean isSameDayInTimezone(long time1, long time2) {
        final int timeZoneOffset = TimeZone.getDefault().getOffset(time2);
        return (time1 + timeZoneOffset) / DateUtils.DAY_IN_MILLIS ==
                (time2 + timeZoneOffset) / DateUtils.DAY_IN_MILLIS;
    }

    public static boolean isSameWeek(Calendar cal1, Calendar cal2) {
        // Works on clones so that the add calls below do not move the callers' calendars.
        Calendar tempCal1 = (Calendar) cal1.clone();
        Calendar tempCal2 = (Calendar) cal2.clone();

        // move both dates back to the Monday of their week
        int days = ((tempCal1.get(Calendar.DAY_OF_WEEK) - 2) + 7) % 7;
        // With Sunday as 1 and Monday as 2, Sunday gives (1-2+7)%7 = 6 and rewinds six days to
        // Monday, while Monday gives 0.
        tempCal1.add(Calendar.DATE, -days);

        days = ((tempCal2.get(Calendar.DAY_OF_WEEK) - 2) + 7) % 7;
        tempCal2.add(Calendar.DATE, -days);

        return isSameDay(tempCal1, tempCal2);
    }

    /**
     * Returns -1 for a past instant, 0 for the same local day, and otherwise the count of local
     * midnights crossed between now and then.
     */
    public static int daysFromNow(long futureSeconds) {
        long currentMillis = System.currentTimeMillis();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentMillis);
        Calendar future = Calendar.getInstance();
        future.setTimeInMillis(futureSeconds * 1000);
        // Any instant earlier than now, even by one second on the same day, yields -1 before the
        // same-day check runs.
        if (future.before(now)) {
            AppLogger.logDebug(StringDecoder.decode(""));
            return -1;
        }

        if (isSameDay(future, now)) {
            return 0;
        } else {
            // compare local day numbers, including zone and daylight saving offsets
            long nowMillis = currentMillis +
                    now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET);
            long futureMillis = futureSeconds * 1000 +
                    future.get(Calendar.ZONE_OFFSET) + future.get(Calendar.DST_OFFSET);

            // Counts day boundaries rather than elapsed time: 23:00 today to 01:00 tomorrow gives
            // 1 although only two hours pass.
            int diff = (int) (futureMillis / DateUtils.DAY_IN_MILLIS - nowMillis / DateUtils.DAY_IN_MILLIS);
            return diff;
        }
    }
}
