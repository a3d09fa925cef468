/*
 * Static string helpers: a marker-based suffix cut, regex checks for phone numbers and e-mail, a
 * non-empty test, and grouping of phone digits. Every pattern, marker and separator comes from
 * StringDecoder.decode.
 */
package com.netease.mpay;

import text.codec.StringDecoder;

public class FormatUtils {
    /**
     * Only type 1 cuts at the first occurrence of the marker. Any other type, or an absent marker,
     * returns str unchanged.
     */
    public static String stripSuffix(String str, int type) {
        if (type == 1) {
            int end = str.indexOf(StringDecoder.decode(""));
            return end < 0 ? str : str.substring(0, end);
        } else {
            return str;
        }
    }

    /**
     * String.matches requires the whole string to fit the pattern, not just a part of it.
     */
    public static boolean isPhoneNumber(String str) {
        return str.matches(StringDecoder.decode(""));
    }

    public static boolean isEmail(String str) {
        return str.matches(StringDecoder.decode(""));
    }

    /**
     * Rejects null, the empty string and one further decoded value.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && !str.equals("") && !str.equals(StringDecoder.decode(""));
    }

    /**
     * Null or empty input is returned as is. After removing the separator, up to 3 characters come
     * back ungrouped. Lengths 4–7 split 3 + rest, and 8–11 split 3-4-rest. Longer input keeps only
     * the first 11 characters as 3-4-4. Example: "13812345678" becomes "138", separator, "1234",
     * separator, "5678".
     */
    public static String formatPhoneNumber(String input) {
        if (input == null || input.length() <= 0) {
            return input;
        }
        String sanitizedText = input.replace(StringDecoder.decode(""), "");
        StringBuilder builder = new StringBuilder();
        if (sanitizedText.length() > 3) {
            if (sanitizedText.length() <= 7) {
                builder.append(sanitizedText.substring(0, 3));
                builder.append(StringDecoder.decode(""));
                builder.append(sanitizedText.substring(3));
            } else if (sanitizedText.length() <= 11) {
                builder.append(sanitizedText.substring(0, 3));
                builder.append(StringDecoder.decode(""));
                builder.append(sanitizedText.substring(3, 7));
                builder.append(StringDecoder.decode(""));
                builder.append(sanitizedText.substring(7));
            } else {
                builder.append(sanitizedText.substring(0, 3));
                builder.append(StringDecoder.decode(""));
                builder.append(sanitizedText.substring(3, 7));
                builder.append(StringDecoder.decode(""));
                builder.append(sanitizedText.substring(7, 11));
            }
            return builder.toString();
        }

        return sanitizedText;
    }
}
