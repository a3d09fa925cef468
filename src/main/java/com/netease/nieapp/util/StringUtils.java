/*
 * Static helpers that shape text for display: null-aware checks, Chinese relative and smart date
 * labels, counts abbreviated with 万 and 亿, durations, whitespace collapsing, line-break hints,
 * query splitting, URL parameters and regex replacement driven by a callback. formatRelativeTime
 * works from epoch seconds and finds day and week boundaries by arithmetic in the default time
 * zone, while formatSmartDate relies on Calendar and CalendarUtils. normalizeText collapses
 * whitespace first and then, in a Chinese locale only, inserts zero-width spaces. No state is kept
 * between calls.
 */
package com.netease.nieapp.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class StringUtils {

	/**
	 * True when both are null or both are equal; a null a never throws, unlike a.equals(b).
	 */
	public static boolean equalsNullable(String a, String b) {
		return (a == null && b == null) || (a != null && b != null && a.equals(b));
	}
	
	public static String defaultIfEmpty(String str, String backup) {
		return TextUtils.isEmpty(str) ? backup : str;
	}

	public static boolean isEmpty(CharSequence str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * Counts code points, so a character stored as a surrogate pair counts once, while length()
	 * counts it twice.
	 */
	public static int codePointLength(String str) {
		return str.codePointCount(0, str.length());
	}

	/**
	 * Splits the value by 60 into a leading number and a two-digit remainder; callers pass minutes
	 * of the day, so 545 gives 9:05.
	 */
	private static String formatMinutesSeconds(long timeElapsedSeconds) {
		long minutes = timeElapsedSeconds / 60;
		long seconds = timeElapsedSeconds % 60;

		return String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds);
	}

	public static String formatRelativeTime(
			long timestamp, boolean alwaysShowClockTimeOnDayGranularity) {
		long currentTime = System.currentTimeMillis();
		long oneSecond = 1000;
		long oneMinute = 60 * oneSecond;
		long oneHour = 60 * oneMinute;
		long oneDay = 24 * oneHour;

		long timestampInMs = timestamp * oneSecond;
		// Elapsed seconds; a timestamp in the future gives a negative value and falls into 刚刚.
		long timeElapsed = currentTime / oneSecond - timestamp;

		String relativeTime = null;

		if (timeElapsed <= 60) {
			relativeTime = "刚刚";
		} else if (timeElapsed <= oneHour / oneSecond) {
			// Reached for 61 to 3600 seconds; minutes round down, so 150 seconds gives 2分钟前.
			long numberOfMinutes = timeElapsed / 60;

			relativeTime = String.format("%d分钟前", numberOfMinutes);
		} else {
			// Shifting both instants by the zone offset at the timestamp lets plain division by
			// oneDay yield local day numbers, and lets the remainder yield the time since local
			// midnight.
			int millisOffset = TimeZone.getDefault().getOffset(timestampInMs);
			timestampInMs += millisOffset;
			currentTime += millisOffset;

			long currentDayInCurrentTimezone = currentTime / oneDay;
			long timestampDayInCurrentTimezone = timestampInMs / oneDay;

			long hourMinuteSecondInCurrentTimezone = timestampInMs % oneDay;
			long minutesOfDay = hourMinuteSecondInCurrentTimezone / oneSecond / 60;

			if (currentDayInCurrentTimezone == timestampDayInCurrentTimezone) {
				relativeTime = formatMinutesSeconds(minutesOfDay);
			} else if (currentDayInCurrentTimezone - 1 == timestampDayInCurrentTimezone) {
				if (alwaysShowClockTimeOnDayGranularity) {
					relativeTime = "昨天 " + formatMinutesSeconds(minutesOfDay);
				} else {
					relativeTime = "昨天";
				}
			} else if (currentDayInCurrentTimezone - 2 == timestampDayInCurrentTimezone) {
				if (alwaysShowClockTimeOnDayGranularity) {
					relativeTime = "前天 " + formatMinutesSeconds(minutesOfDay);
				} else {
					relativeTime = "前天";
				}
			} else {
				// Day 0 of the epoch was a Thursday, so a day number modulo 7 indexes this array
				// starting at 四.
				String[] weekDaysInCurrentWeek = new String[] {"四", "五", "六", "日", "一", "二", "三"};

				// Adding 3 makes weeks run from Monday to Sunday: Thursday day 0 and Sunday day 3
				// both map to week 0, while Monday day 4 maps to 7, which is week 1.
				boolean isInSameWeek = 
						(currentDayInCurrentTimezone + 3) / 7 ==
						(timestampDayInCurrentTimezone + 3) / 7;

				if (! isInSameWeek) {
					// Outside the current week the label comes from Calendar in the default zone,
					// with 1 added to the month because Calendar months start at 0; the year is
					// shown only when it differs from the current year.
					Calendar today = Calendar.getInstance();
					Calendar calendar = (Calendar) today.clone();
					calendar.setTimeInMillis(timestamp * oneSecond);

					if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
						relativeTime =
								String.format("%d-%d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)) +
								(alwaysShowClockTimeOnDayGranularity ?
										String.format(" %d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)) : "");
					} else {
						relativeTime =
								String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)) +
								(alwaysShowClockTimeOnDayGranularity ?
										String.format(" %d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)) : "");
					}
				} else {
					relativeTime = "周" + weekDaysInCurrentWeek[(int) timestampDayInCurrentTimezone % 7];

					if (alwaysShowClockTimeOnDayGranularity) {
						relativeTime = relativeTime + " " + formatMinutesSeconds(minutesOfDay);
					}
				}
			}
		}

		return relativeTime;
	}

	/**
	 * Returns null for no queries, or when any query is absent; otherwise it returns each query's
	 * first index, sorted, so positions no longer follow query order: queries b and a in abc give
	 * 0 and 1.
	 */
	public static int[] indexesOfAll(String[] queries, String text) {
		if (queries.length == 0) {
			return null;
		}

		for (String query : queries) {
			if (! text.contains(query)) {
				return null;
			}
		}

		int[] results = new int[queries.length];

		for (int i = 0; i < queries.length; ++i) {
			results[i] = text.indexOf(queries[i]);
		}

		Arrays.sort(results);

		return results;
	}

	public static boolean isAsciiLetter(int codePoint) {
		return (codePoint >= 65 && codePoint <= 90) ||
				(codePoint >= 97 && codePoint <= 122);
	}

	/**
	 * insertZeroWidthSpaces adds no break before or after any of these five code points.
	 */
	public static boolean isNonBreakingSpace(int codePoint) {
		return codePoint == 160 ||
				codePoint == 65279 ||
				codePoint == 8239 ||
				codePoint == 8288 ||
				codePoint == 8199;
	}

	/**
	 * Broader than Character.isWhitespace: it includes 160, 65279 and 8203, which is the
	 * zero-width space that insertZeroWidthSpaces inserts.
	 */
	public static boolean isWhitespace(int codePoint) {
		switch (codePoint) {
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 32:
		case 133:
		case 160:
		case 5760:
		case 6158:
		case 8192:
		case 8193:
		case 8194:
		case 8195:
		case 8196:
		case 8197:
		case 8198:
		case 8199:
		case 8200:
		case 8201:
		case 8202:
		case 8203:
		case 8204:
		case 8205:
		case 8232:
		case 8233:
		case 8239:
		case 8287:
		case 8288:
		case 12288:
		case 65279:
			return true;
		default:
			return false;
		}
	}
	
	// In a Chinese locale, inserts zero-width spaces as line-break opportunities
	// between Chinese characters and other text.
	private static String insertZeroWidthSpaces(
			String origStr,
			boolean stripWhitespace) {
		String str;

		// A null input gives an empty string, so normalizeText never returns null.
		if (origStr == null) {
			str = "";
		} else {
			if (stripWhitespace) {
				// Collapsing must come before insertion: isWhitespace counts 8203, so collapsing
				// afterwards would turn the inserted breaks into plain spaces.
				str = collapseWhitespace(origStr);
			} else {
				str = origStr;
			}

			if (DeviceUtils.isChineseLocale()) {
				StringBuilder builder = new StringBuilder(str.length() * 2);

				final String zeroWidthSpace = "\u200B";

				int i = 0;
				int lastCodePoint = -1;

				while (i < str.length()) {
					int codePoint = str.codePointAt(i);
					i += Character.charCount(codePoint);

					if (isNonBreakingSpace(codePoint)) {
						builder.appendCodePoint(codePoint);
						lastCodePoint = codePoint;
						continue;
					}

					// The CJK Unified Ideographs block, 0x4E00 to 0x9FFF.
					boolean betweenChineseCharacters =
							codePoint >= 0x4e00 &&
							codePoint <= 0x9fff;

					if (betweenChineseCharacters) {
						// A Chinese character gets no break at the start, after a no-break space
						// or after another Chinese character, so 中文 stays whole, while a中 gets a
						// break between a and 中.
						if (lastCodePoint == -1 ||
								isNonBreakingSpace(lastCodePoint) ||
								(lastCodePoint >= 0x4e00 &&
								lastCodePoint <= 0x9fff)) {
							builder.appendCodePoint(codePoint);
							lastCodePoint = codePoint;
							continue;
						} else {
							builder.append(zeroWidthSpace);
							builder.appendCodePoint(codePoint);
							lastCodePoint = codePoint;
							continue;
						}
					}

					// Any other character gets a break unless it comes first, follows a no-break
					// space, continues a run of ASCII letters or continues a run of digits; so
					// ab12 gets one break between b and 1, and a b gets breaks on both sides of
					// the space.
					if (lastCodePoint != -1 &&
							!isNonBreakingSpace(lastCodePoint) &&
							(!isAsciiLetter(codePoint) ||
							!isAsciiLetter(lastCodePoint)) &&
							(!Character.isDigit(codePoint) ||
							!Character.isDigit(lastCodePoint))) {
						builder.append(zeroWidthSpace);
						builder.appendCodePoint(codePoint);
						lastCodePoint = codePoint;
						continue;
					}

					builder.appendCodePoint(codePoint);
					lastCodePoint = codePoint;
				}

				str = builder.toString();
			}
		}

		return str;
	}

	/**
	 * Drops leading and trailing whitespace and turns each inner run into one space, or into one
	 * newline if the run holds \r or \n; for example '  a \t b\r\n c  ' becomes 'a b\nc'.
	 */
	public static String collapseWhitespace(String str) {
		StringBuilder builder = new StringBuilder(str.length());

		int i = 0;
		boolean trimHead = true;
		boolean replaceWithSpaces = false;
		boolean replaceWithNewline = false;

		while (i < str.length()) {
			int codePoint = str.codePointAt(i);
			i += Character.charCount(codePoint);

			if (trimHead && isWhitespace(codePoint)) {
				continue;
			}

			if (isWhitespace(codePoint)) {
				if (codePoint == '\r' || codePoint == '\n') {
					replaceWithNewline = true;
					replaceWithSpaces = true;
				} else {
					replaceWithSpaces = true;
				}

				trimHead = false;

				continue;
			}

			// A pending run is written only when a visible character follows it, which is what
			// drops trailing whitespace.
			if (replaceWithNewline) {
				builder.appendCodePoint('\n');
			} else if (replaceWithSpaces) {
				builder.appendCodePoint(' ');
			}

			builder.appendCodePoint(codePoint);

			trimHead = false;
			replaceWithSpaces = false;
			replaceWithNewline = false;
		}

		return builder.toString();
	}

	/**
	 * Hours appear only from 3600 seconds and are not padded: 3725 gives 1:02:05, and 65 gives
	 * 01:05.
	 */
	public static String formatSeconds(int seconds) {
		StringBuilder builder = new StringBuilder();
		if (seconds >= 60 * 60) {
			int hours = (seconds / 60) / 60;
			builder.append(hours).append(":");
			seconds -= 60 * 60 * hours;
		}

		int minutes = seconds / 60;

		if (minutes / 10 == 0) {
			builder.append("0").append(minutes).append(":");
		} else {
			builder.append(minutes).append(":");
		}

		seconds -= 60 * minutes;

		if (seconds / 10 == 0) {
			builder.append("0").append(seconds);
		} else {
			builder.append(seconds);
		}

		return builder.toString();
	}

	public static long parseToSeconds(String date) {
		try {
			// Parses an XMPP date-time string through jxmpp and keeps whole seconds; a string that
			// cannot be parsed gives 0.
			return org.jxmpp.util.XmppDateTime.parseDate(date).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String formatRelativeDate(String date) {
		return formatRelativeTime(parseToSeconds(date), false);
	}

	public static String formatDaysLeft(long timestampInSeconds) {
		int daysLeft = CalendarUtils.daysUntil(timestampInSeconds);

		String daysLeftFormatted = null;

		// CalendarUtils.daysUntil signals a time that has already passed with -1, and that case
		// returns null.
		if (daysLeft == -1) {
			AppLogger.logError("end time is before now. logic mistake?");
			daysLeftFormatted = null;
		} else if (daysLeft == 0) {
			daysLeftFormatted = "今天";
		} else {
			daysLeftFormatted = daysLeft + "天";
		}

		return daysLeftFormatted;
	}

	/**
	 * Values under 10000 print as they are; larger ones keep one decimal, truncated rather than
	 * rounded, and drop a zero decimal: 12345 gives 1.2万, 10500 gives 1万, 19999 gives 1.9万 and
	 * 150000000 gives 1.5亿.
	 */
	public static String formatCount(int count) {
		String str;

		if (count < 10000) {
			str = "" + count;
		} else if (count < 100000000) {
			int wan = count / 10000;
			int qian = (count % 10000) / 1000;

			if (qian == 0) {
				str = wan + "万";
			} else {
				str = wan + "." + qian + "万";
			}
		} else {
			int yi = count / 100000000;
			int qian = (count % 100000000) / 10000000;

			if (qian == 0) {
				str = yi + "亿";
			} else {
				str = yi + "." + qian + "亿";
			}
		}

		return str;
	}

	/**
	 * Unlike formatRelativeTime, every branch includes H:mm; today shows only the time, and the
	 * test for the same week is left to CalendarUtils.isSameWeek.
	 */
	public static String formatSmartDate(long timestampInSeconds) {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(timestampInSeconds * 1000);
		Calendar now = Calendar.getInstance();

		String formatted = "";
		if (CalendarUtils.isSameDay(time, now)) {
			formatted = String.format("%d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
		} else {
			Calendar yesterday = Calendar.getInstance();
			yesterday.add(Calendar.DAY_OF_MONTH, -1);
			if (CalendarUtils.isSameDay(time, yesterday)) {
				formatted = "昨天" + String.format(" %d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
			} else {
				Calendar dayBeforeYesterday = Calendar.getInstance();
				dayBeforeYesterday.add(Calendar.DAY_OF_MONTH, -2);
				if (CalendarUtils.isSameDay(time, dayBeforeYesterday)) {
					formatted = "前天" + String.format(" %d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
				} else if (CalendarUtils.isSameWeek(time, now)) {
					String weekDay = "";
					switch (time.get(Calendar.DAY_OF_WEEK)) {
						case Calendar.SUNDAY:
							weekDay = "日";
							break;
						case Calendar.MONDAY:
							weekDay = "一";
							break;
						case Calendar.TUESDAY:
							weekDay = "二";
							break;
						case Calendar.WEDNESDAY:
							weekDay = "三";
							break;
						case Calendar.THURSDAY:
							weekDay = "四";
							break;
						case Calendar.FRIDAY:
							weekDay = "五";
							break;
						case Calendar.SATURDAY:
							weekDay = "六";
							break;
					}
					formatted = "周" + weekDay + String.format(" %d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
				} else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
					formatted = String.format("%d-%d", time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH)) +
							String.format(" %d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
				} else {
					formatted = String.format("%d-%d-%d", time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH)) +
							String.format(" %d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
				}
			}
		}

		return formatted;
	}

	public static String formatMonthDay(long timestampInSeconds) {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(timestampInSeconds * 1000);

		// Month and day without padding, such as 3.7.
		return (time.get(Calendar.MONTH) + 1) + "." + time.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Lowercases with the default locale, trims, and splits on runs of whitespace; a blank query
	 * yields an empty array, where split would give one empty string.
	 */
	public static String[] splitWords(String query) {
		query = query.toLowerCase();

		query = query.replaceAll("^\\s+", "");
		query = query.replaceAll("\\s+$", "");

		String[] words;
		if (query.length() == 0) {
			words = new String[0];
		} else {
			words = query.split("\\s+");
		}

		return words;
	}

	public static String join(ArrayList<String> tokens, String delim) {
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < tokens.size(); ++i) {
			if (i != 0) {
				builder.append(delim);
			}
			builder.append(tokens.get(i));
		}

		return builder.toString();
	}

	/**
	 * 追加参数后返回原url加上参数的url；参数名为null时返回原url
	 */
	public static String appendQueryParam(String url, String paraName, String paraValue) {
		if(paraName != null) {
			paraValue = paraValue == null ? "" : paraValue;
			// Chooses & if the URL already holds a question mark, and ? otherwise; name and value
			// are URL-encoded as UTF-8, so a space becomes +, and a null value gives name=.
			url += url.contains("?") ? "&" : "?";
			try {
				url += URLEncoder.encode(paraName, "UTF-8") + "=" + URLEncoder.encode(paraValue, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				AppLogger.logException(e);
			}
		}
		return url;
	}
	
	/**
	 * Text between matches is copied verbatim, and the appender writes each match's replacement;
	 * unlike Matcher.appendReplacement there is no handling of $ or backslash, and an appender
	 * that appends nothing deletes the match.
	 */
	public static String replaceMatches(
			Pattern pattern,
			CharSequence original,
			MatchAppender appender) {
		StringBuilder result = new StringBuilder(original.length());

		Matcher matcher = pattern.matcher(original);

		int i = 0;

		while (matcher.find()) {
			result.append(original.subSequence(i, matcher.start()));

			appender.appendMatch(result, matcher);

			i = matcher.end();
		}

		if (i < original.length()) {
			result.append(original.subSequence(i, original.length()));
		}

		return result.toString();
	}

	public static String normalizeText(String text) {
		return insertZeroWidthSpaces(text, true);
	}

	/**
	 * Called once per match with the output built so far and with the matcher positioned on that
	 * match.
	 */
	public interface MatchAppender {
		public void appendMatch(StringBuilder result, Matcher matcher);
	}

}
