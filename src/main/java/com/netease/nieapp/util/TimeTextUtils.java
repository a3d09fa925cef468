/*
 * Builds display text from times, durations, counts, URLs and markup. Relative timestamps climb a
 * ladder of cases, from seconds and minutes ago through today, yesterday, the day before, this
 * Monday-based week and this year, with CalendarDateUtils doing the comparisons. XMPP date strings
 * are parsed to seconds and fed to the same ladder. All literal text and format patterns come from
 * StringDecoder.decode, so the wording is set there rather than in this code.
 */
package com.netease.nieapp.util;

import android.text.TextUtils;

import org.jxmpp.util.XmppDateTime;

import text.codec.StringDecoder;

import android.support.annotation.Nullable;
import android.support.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class TimeTextUtils {
    private static final String EMPTY_STRING = "";

    /**
     * Picks the first matching case: at most 60 seconds old, then up to an hour as whole minutes
     * (150 s gives 2), then today, yesterday, the day before, the same week, the same year, and
     * finally any older date. From yesterday onward, includeDate appends the hour and minute.
     */
    public static String formatTimeAgo(long timeInSeconds, boolean includeDate) {
        long d = System.currentTimeMillis() / 1000 - timeInSeconds;
        String result = null;
        // A timestamp in the future makes d negative and also lands in this first case.
        if (d <= 60) {
            result = StringDecoder.decode("");
        } else if (d <= 3600) {
            result = String.format(StringDecoder.decode(""), d / 60);
        } else {
            Calendar dcal = Calendar.getInstance();
            dcal.setTimeInMillis(timeInSeconds * 1000L);
            Calendar now = Calendar.getInstance();
            if (CalendarDateUtils.isSameDay(dcal, now)) {
                result = String.format(StringDecoder.decode(""),
                        dcal.get(Calendar.HOUR_OF_DAY), dcal.get(Calendar.MINUTE));
            } else {
                Calendar yesterday = Calendar.getInstance();
                // Subtracting one day from now lets Calendar handle month and year rollover, so 1
                // March steps back to the last day of February.
                yesterday.add(Calendar.DATE, -1);
                if (CalendarDateUtils.isSameDay(dcal, yesterday)) {
                    result = StringDecoder.decode("") + (includeDate ? String.format(StringDecoder.decode(""),
                            dcal.get(Calendar.HOUR_OF_DAY), dcal.get(Calendar.MINUTE)) : "");
                } else {
                    Calendar theDayBeforeYesterday = Calendar.getInstance();
                    theDayBeforeYesterday.add(Calendar.DATE, -2);
                    if (CalendarDateUtils.isSameDay(dcal, theDayBeforeYesterday)) {
                        result = StringDecoder.decode("") + (includeDate ? String.format(StringDecoder.decode(""),
                                dcal.get(Calendar.HOUR_OF_DAY), dcal.get(Calendar.MINUTE)) : "");
                    } else if (CalendarDateUtils.isSameWeek(dcal, now)) {
                        String dayInWeek = "";
                        // Calendar numbers days from 1 for Sunday to 7 for Saturday; an unmatched
                        // value leaves the label empty.
                        switch (dcal.get(Calendar.DAY_OF_WEEK)) {
                            case 1:
                                dayInWeek = StringDecoder.decode("");
                                break;
                            case 2:
                                dayInWeek = StringDecoder.decode("");
                                break;
                            case 3:
                                dayInWeek = StringDecoder.decode("");
                                break;
                            case 4:
                                dayInWeek = StringDecoder.decode("");
                                break;
                            case 5:
                                dayInWeek = StringDecoder.decode("");
                                break;
                            case 6:
                                dayInWeek = StringDecoder.decode("");
                                break;
                            case 7:
                                dayInWeek = StringDecoder.decode("");
                                break;
                        }
                        result = StringDecoder.decode("") + dayInWeek + (includeDate ? String.format(StringDecoder.decode(""),
                                dcal.get(Calendar.HOUR_OF_DAY), dcal.get(Calendar.MINUTE)) : "");
                    } else if (dcal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                        // Calendar.MONTH is zero-based, hence the +1.
                        result = String.format(StringDecoder.decode(""),
                                dcal.get(Calendar.MONTH) + 1, dcal.get(Calendar.DATE)) +
                                (includeDate ? String.format(StringDecoder.decode(""), dcal.get(Calendar.HOUR_OF_DAY),
                                        dcal.get(Calendar.MINUTE)) : "");

                    } else {
                        result = String.format(StringDecoder.decode(""), dcal.get(Calendar.YEAR),
                                dcal.get(Calendar.MONTH) + 1, dcal.get(Calendar.DATE)) +
                                (includeDate ? String.format(StringDecoder.decode(""), dcal.get(Calendar.HOUR_OF_DAY),
                                        dcal.get(Calendar.MINUTE)) : "");

                    }
                }
            }
        }

        return result;
    }

    /**
     * Converts the parsed milliseconds to whole seconds by truncation; a ParseException leaves the
     * result at 0.
     */
    public static long parseToSeconds(String timeString) {
        long result = 0;
        try {
            result = XmppDateTime.parseDate(timeString).getTime();
            result /= 1000l;
        } catch (ParseException e) {
            // unparseable input yields 0
        }
        return result;
    }

    /**
     * Unparseable input becomes 0 seconds, the 1970 epoch, which falls through to the full-date
     * case of formatTimeAgo.
     */
    public static String formatDateString(String timeString) {
        long time = parseToSeconds(timeString);
        return formatTimeAgo(time, false);
    }

    /**
     * Follows the same calendar ladder as formatTimeAgo without the seconds and minutes cases, and
     * always appends the hour and minute; future times also go through these day comparisons.
     */
    public static String formatTimestampWithTime(long timeInSeconds) {
        String result = null;
        Calendar dcal = Calendar.getInstance();
        dcal.setTimeInMillis(timeInSeconds * 1000L);
        Calendar now = Calendar.getInstance();
        if (CalendarDateUtils.isSameDay(dcal, now)) {
            result = String.format(StringDecoder.decode(""), dcal.get(Calendar.HOUR_OF_DAY),
                    dcal.get(Calendar.MINUTE));
        } else {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            if (CalendarDateUtils.isSameDay(dcal, yesterday)) {
                result = StringDecoder.decode("") + String.format(StringDecoder.decode(""),
                        dcal.get(Calendar.HOUR_OF_DAY), dcal.get(Calendar.MINUTE));
            } else {
                Calendar theDayBeforeYesterday = Calendar.getInstance();
                theDayBeforeYesterday.add(Calendar.DATE, -2);
                if (CalendarDateUtils.isSameDay(dcal, theDayBeforeYesterday)) {
                    result = StringDecoder.decode("") + String.format(StringDecoder.decode(""),
                            dcal.get(Calendar.HOUR_OF_DAY), dcal.get(Calendar.MINUTE));
                } else if (CalendarDateUtils.isSameWeek(dcal, now)) {
                    String dayInWeek = "";
                    switch (dcal.get(Calendar.DAY_OF_WEEK)) {
                        case 1:
                            dayInWeek = StringDecoder.decode("");
                            break;
                        case 2:
                            dayInWeek = StringDecoder.decode("");
                            break;
                        case 3:
                            dayInWeek = StringDecoder.decode("");
                            break;
                        case 4:
                            dayInWeek = StringDecoder.decode("");
                            break;
                        case 5:
                            dayInWeek = StringDecoder.decode("");
                            break;
                        case 6:
                            dayInWeek = StringDecoder.decode("");
                            break;
                        case 7:
                            dayInWeek = StringDecoder.decode("");
                            break;
                    }
                    result = StringDecoder.decode("") + dayInWeek + String.format(StringDecoder.decode(""),
                            dcal.get(Calendar.HOUR_OF_DAY), dcal.get(Calendar.MINUTE));
                } else {
                    if (dcal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                        result = String.format(StringDecoder.decode(""),
                                dcal.get(Calendar.MONTH) + 1, dcal.get(Calendar.DATE)) +
                                String.format(StringDecoder.decode(""), dcal.get(Calendar.HOUR_OF_DAY),
                                        dcal.get(Calendar.MINUTE));
                    } else {
                        result = String.format(StringDecoder.decode(""), dcal.get(Calendar.YEAR),
                                dcal.get(Calendar.MONTH) + 1, dcal.get(Calendar.DATE)) +
                                String.format(StringDecoder.decode(""), dcal.get(Calendar.HOUR_OF_DAY),
                                        dcal.get(Calendar.MINUTE));
                    }
                }
            }
        }

        return result;
    }

    /**
     * Hours are written unpadded, while minutes and seconds below 10 get a decoded prefix. For
     * example, 3725 s gives 1 hour, then 125 s leaves 2 minutes (prefixed), then 5 seconds
     * (prefixed).
     */
    public static String formatDuration(int seconds) {
        final StringBuilder builder = new StringBuilder();
        if (seconds >= 3600) {
            final int hours = seconds / 60 / 60;
            builder.append(hours).append(StringDecoder.decode(""));
            seconds -= hours * 60 * 60;
        }
        final int minutes = seconds / 60;
        // A quotient of zero means a single digit from 0 to 9.
        if (minutes / 10 == 0) {
            builder.append(StringDecoder.decode("")).append(minutes).append(StringDecoder.decode(""));
        } else {
            builder.append(minutes).append(StringDecoder.decode(""));
        }

        seconds -= minutes * 60;
        if (seconds / 10 == 0) {
            builder.append(StringDecoder.decode("")).append(seconds);
        } else {
            builder.append(seconds);
        }
        return builder.toString();
    }

    @Nullable
    public static String formatDayDifference(long timeInSeconds) {
        String result = null;
        int daysFromNow = CalendarDateUtils.daysFromNow(timeInSeconds);
        if (daysFromNow == -1) {
            AppLogger.logError(StringDecoder.decode(""));
        } else if (daysFromNow == 0) {
            result = StringDecoder.decode("");
        } else {
            result = daysFromNow + StringDecoder.decode("");
        }
        return result;
    }

    /**
     * A null key returns the URL unchanged and a null value is encoded as empty. The separator
     * depends on whether the URL already contains a decoded marker. If encoding fails, the
     * separator is still appended, but the key-value pair is not.
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (key == null) return url;
        if (value == null) value = "";

        // The separator is added before encoding, so it stays even if encoding throws.
        url = url + (url.contains(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""));
        try {
            url = url + URLEncoder.encode(key, StringDecoder.decode("")) + StringDecoder.decode("") +
                    URLEncoder.encode(value, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            AppLogger.logException(e);
        }
        return url;
    }

    public static String firstNonEmpty(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    @NonNull
    public static String sanitize(@Nullable String content) {
        // Always enables tag removal; only the emoji step depends on global state.
        return sanitizeContent(content, true);
    }

    @NonNull
    private static String sanitizeContent(@Nullable String content, boolean removeUnesecessaryTags) {
        String result;
        if (content == null) {
            result = EMPTY_STRING;
        } else {
            result = content;
            if (EmojiTypefaces.isEnabled()) {
                final String tag = StringDecoder.decode("");
                result = content
                        .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replaceAll(StringDecoder.decode(""), tag)
                        .replaceAll(StringDecoder.decode(""), tag)
                        .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            if (removeUnesecessaryTags) {
                result = result
                        .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replaceAll(StringDecoder.decode(""), EMPTY_STRING)
                        .replaceAll(StringDecoder.decode(""), EMPTY_STRING);
            }
        }

        return result;
    }

    @NonNull
    public static String stripMarkup(@Nullable final String content) {
        String result;
        if (content == null) {
            result = EMPTY_STRING;
        } else {
            result = content.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                    .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                    .replaceAll(StringDecoder.decode(""), EMPTY_STRING)
                    .replaceAll(StringDecoder.decode(""), EMPTY_STRING);
        }

        return result;
    }

    /**
     * Below 10000 the number is printed as is, negatives included. Up to 10^8 it is shown in units
     * of 10^4 with one decimal digit: 12345 gives 1 and 2, while 10500 drops the zero digit and
     * gives just 1. Above that it uses units of 10^8: 250000000 gives 2 and 5.
     */
    public static String formatCount(int quantity) {
        if (quantity < 10000) {
            return "" + quantity;
        } else if (quantity < 100000000) {
            int tenthousands = quantity / 10000;
            int thousands = quantity % 10000 / 1000;
            if (thousands == 0) return tenthousands + StringDecoder.decode("");
            else return tenthousands + StringDecoder.decode("") + thousands + StringDecoder.decode("");
        } else {
            int hundredmillion = quantity / 100000000;
            int hundredthousands = quantity % 100000000 / 10000000;
            if (hundredthousands == 0) return hundredmillion + StringDecoder.decode("");
            else return hundredmillion + StringDecoder.decode("") + hundredthousands + StringDecoder.decode("");
        }
    }

    /**
     * The month is shifted from zero-based, neither part is padded, and the date is read in the
     * default zone.
     */
    public static String formatMonthDay(long timeInSeconds) {
        Calendar dcal = Calendar.getInstance();
        dcal.setTimeInMillis(timeInSeconds * 1000L);

        int month = dcal.get(Calendar.MONTH) + 1;
        int day = dcal.get(Calendar.DAY_OF_MONTH);

        return month + StringDecoder.decode("") + day;
    }

    /**
     * The separator goes only between elements, so an empty list gives an empty string and a
     * single element gives just that element.
     */
    public static String joinStrings(@NonNull ArrayList<String> stringArrayList, @NonNull String separator) {
        StringBuffer sb = new StringBuffer();
        boolean isFirst = true;
        for (String s : stringArrayList) {
            if (!isFirst) sb.append(separator);
            else isFirst = false;

            sb.append(s);
        }

        return sb.toString();
    }
}
