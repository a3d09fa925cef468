/*
 * Helpers that strip U+200B from ids and turn a string's first code point into lowercase hex.
 */
package com.netease.nieapp.analytics.event;

import java.util.Locale;

public class EmojiUtils {

    public static String stripZeroWidth(String s) {
        //零宽字符不需要
        return s.replaceAll("\u200B", "");
    }

    public static String toHexCodePoint(String s) {
        // E.g. "A" gives "41"; an empty string gives "".
        return s.length() > 0 ? String.format(Locale.ENGLISH, "%x", s.codePointAt(0)) : "";
    }

}
