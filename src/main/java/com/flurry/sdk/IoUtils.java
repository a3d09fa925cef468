/*
 * Collects static helpers used across the SDK: thread assertions against the main looper, URL and
 * query-string handling, string truncation, charset conversion, hashing and hex output, stream
 * copying, and rounding. Encoding failures are logged through Logger and become an empty string or
 * null rather than exceptions. Most helpers stand alone; parseQuery relies on urlDecode, and
 * truncateTo255 on truncate.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class IoUtils {
    private static final String TAG = IoUtils.class.getSimpleName();

    public static void assertMainThread() {
        // Compares the main looper's thread with the calling thread and throws
        // IllegalStateException when they differ.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }

    public static void assertNotMainThread() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }

    public static String ensureScheme(String url) {
        // Null or empty input is returned unchanged; a decoded prefix is added only when the
        // parsed Uri has no scheme.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getScheme() == null) {
                return StringDecoder.decode("") + url;
            }
        }
        return url;
    }

    public static String truncateTo255(String value) {
        return truncate(value, 255);
    }

    public static String truncate(String value, int maxLength) {
        // A null value becomes an empty string; truncate("abcdef", 3) gives "abc", while shorter
        // strings are returned as is.
        return value == null ? "" : value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            Logger.log(Log.WARN, TAG, StringDecoder.decode("") + value + StringDecoder.decode(""));
            return "";
        }
    }

    public static String urlDecode(String value) {
        try {
            return URLDecoder.decode(value, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            Logger.log(Log.WARN, TAG, StringDecoder.decode("") + value + StringDecoder.decode(""));
            return "";
        }
    }

    /**
     * Any Throwable from close is swallowed, so callers can use this in finally blocks without
     * masking an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static byte[] toBytes(String value) {
        byte[] bytes = null;
        // Null or empty input gives null rather than an empty array.
        if (!TextUtils.isEmpty(value)) {
            try {
                bytes = value.getBytes(StringDecoder.decode(""));
            } catch (UnsupportedEncodingException e) {
                Logger.log(Log.WARN, TAG, StringDecoder.decode("") + e.getMessage());
            }
        }
        return bytes;
    }

    public static byte[] digest(String value) {
        byte[] bytes = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.update(value.getBytes(), 0, value.length());
            bytes = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger.log(Log.ERROR, TAG, StringDecoder.decode("") + e.getMessage());
        }
        return bytes;
    }

    public static String toHex(byte[] bytes) {
        // Each byte becomes two lowercase digits, high nibble first; the byte -1 gives "ff" and 10
        // gives "0a".
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (byte b : bytes) {
            byte high = (byte) ((b & 240) >> 4);
            byte low = (byte) (b & 15);
            stringBuilder.append(hexDigits[high]);
            stringBuilder.append(hexDigits[low]);
        }
        return stringBuilder.toString();
    }

    public static String fromBytes(byte[] bytes) {
        String text = null;
        if (bytes != null) {
            try {
                text = new String(bytes, StringDecoder.decode(""));
            } catch (UnsupportedEncodingException e) {
                Logger.log(Log.WARN, TAG, StringDecoder.decode("") + e.getMessage());
            }
        }
        return text;
    }

    // 0 means no expiry time is set.
    public static boolean a(long expiry) {
        // Returns true while the current time has not passed expiry.
        return expiry == 0 || System.currentTimeMillis() <= expiry;
    }

    public static boolean canResolveActivity(Intent intent) {
        return AppContextHolder.getInstance().getContext().getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }

    public static String g(String value) {
        // Applies four replacements in order: the first swaps one decoded constant for another,
        // the other three remove decoded constants.
        return value.replace(StringDecoder.decode(""), StringDecoder.decode("")).replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), "");
    }

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> hashMap = new HashMap();
        if (!TextUtils.isEmpty(query)) {
            // Pairs are split on a decoded separator and then into key and value; a pair with no
            // value maps to "", and a repeated key keeps its last value.
            for (String pair : query.split(StringDecoder.decode(""))) {
                String[] keyValue = pair.split(StringDecoder.decode(""));
                if (!keyValue[0].equals(StringDecoder.decode(""))) {
                    hashMap.put(urlDecode(keyValue[0]), keyValue.length > 1 ? urlDecode(keyValue[1]) : "");
                }
            }
        }
        return hashMap;
    }

    // Polynomial string hash over 64 bits with a fixed seed.
    public static long hashString(String value) {
        // A null value hashes to 0; for "a" the result is 1125899906842597 * 31 + 97 =
        // 34902897112120604, and longer strings wrap around on long overflow.
        if (value == null) {
            return 0;
        }
        int length = value.length();
        long hash = 1125899906842597L;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31) + ((long) value.charAt(i));
        }
        return hash;
    }

    /**
     * Copies until read returns -1 and returns the number of bytes copied; neither stream is
     * closed here.
     */
    public static long copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        long total = 0;
        while (true) {
            int read = inputStream.read(buffer);
            if (read < 0) {
                return total;
            }
            outputStream.write(buffer, 0, read);
            total += (long) read;
        }
    }

    public static double round(double value, int places) {
        // Scales by 10^places, rounds to the nearest whole number, then scales back:
        // round(3.14159, 2) gives 314 / 100 = 3.14.
        return ((double) Math.round(Math.pow(10.0d, (double) places) * value)) / Math.pow(10.0d, (double) places);
    }
}
