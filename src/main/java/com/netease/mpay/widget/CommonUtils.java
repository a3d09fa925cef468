/*
 * Static helpers for the widget package: cropping images to a circle, masking strings, building
 * and parsing query strings, comparing numbers, hashing, hex conversion, reading streams, random
 * bytes and simple input checks. Most methods stand alone, with a few chains: shortHash runs
 * digestBytes and then bytesToHex, isReflectedPropertyAtLeastFive reads getReflectedProperty and
 * tests the result with isNumeric, and HttpUtils reuses readStreamBytes and buildQueryString.
 * Separators, charset names, patterns and the digest algorithm all come from StringDecoder.decode
 * rather than from literals. The class has no fields, so no state is kept between calls.
 */
package com.netease.mpay.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

import text.codec.StringDecoder;

public class CommonUtils {

    /**
     * Returns null for a null input; otherwise the result is a new square bitmap and the input is
     * left as it is.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height= bitmap.getHeight();
            // The image is centre-cropped to its shorter side. For example, 300x200 gives size
            // 200, x 50 and y 0, so 50 pixels are cut from each side.
            int size = Math.min(width, height);

            int x = (width - size) / 2;
            int y = (height - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(bitmap, x, y, size, size);

            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, size, size);
            RectF rectF = new RectF(rect);

            // Integer division happens before the float conversion, so an odd size such as 201
            // gives a radius of 100.
            float roundPx = size / 2;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xFF424242);
            // A rounded rectangle whose corner radius is half its side draws a filled circle. The
            // colour only marks coverage, because the next step keeps the source pixels only where
            // this shape was drawn.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps the cropped image only inside the circle and leaves the corners fully
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(squaredBitmap, rect, rect, paint);
            return output;
        }
    }

    /**
     * Joins the head and tail of username around a decoded mask string. For "abcdef" with head 3
     * and tail 2, the result is "abc", the mask, then "ef". If head plus tail reaches the length,
     * the head shrinks to what is left in front of the tail. If the tail alone covers the string,
     * the mask is put in front of the whole name.
     */
    public static String maskMiddle(String username, int headLength, int tailLength) {
        String res;
        int length = username.length();
        if (tailLength >= length) {
            res = StringDecoder.decode("") + username;
        } else if (headLength + tailLength >= length) {
            res = username.substring(0, length - tailLength) + StringDecoder.decode("") + username.substring(length - tailLength);
        } else {
            res = username.substring(0, headLength) + StringDecoder.decode("") + username.substring(length - tailLength);
        }
        return res;
    }

    /**
     * Each list element must be a NameValuePair, or the cast fails. Pairs are written as encoded
     * name, decoded marker, encoded value, with a decoded separator between pairs. The method
     * returns null if the charset is not supported and returns an empty string for an empty list.
     */
    public static String buildQueryString(List params) {
        StringBuilder params_str_builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            NameValuePair param = (NameValuePair) params.get(i);
            if (i != 0) {
                params_str_builder.append(StringDecoder.decode(""));
            }

            try {
                params_str_builder.append(URLEncoder.encode(param.getName(), StringDecoder.decode(""))).append(StringDecoder.decode("")).append(URLEncoder.encode(param.getValue(), StringDecoder.decode("")));
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        return params_str_builder.toString();
    }

    /**
     * Uses BigDecimal.compareTo, so scale is ignored ("1.0" equals "1"). The result is -1, 0 or 1.
     * Input that is not numeric throws NumberFormatException.
     */
    public static int compareNumbers(String num1, String num2) {
        BigDecimal big1 = new BigDecimal(num1);
        BigDecimal big2 = new BigDecimal(num2);
        return big1.compareTo(big2);
    }

    @SuppressLint("DefaultLocale")
    public static boolean isReflectedPropertyAtLeastFive() {
        String value = getReflectedProperty();
        // A blank or missing value, or one equal to a decoded marker (compared in upper case),
        // counts as below five.
        if (value == null || value.trim().length() == 0 || value.toUpperCase().trim().equals(StringDecoder.decode(""))) {
            return false;
        }

        // Removes a decoded substring from the lower-cased value, then accepts the value only if
        // isNumeric passes and it parses to 5 or more.
        value = value.toLowerCase().replace(StringDecoder.decode(""), "");
        if (CommonUtils.isNumeric(value)) {
            return Integer.valueOf(value) >= 5;
        } else {
            return false;
        }
    }

    /**
     * Fills size bytes from a new SecureRandom; a negative size throws NegativeArraySizeException.
     */
    @SuppressLint("TrulyRandom")
    public static byte[] randomBytes(int size) {
        SecureRandom secureRandom = new SecureRandom();
        byte[] salt = new byte[size];
        secureRandom.nextBytes(salt);
        return salt;
    }

    /**
     * Copies the stream in 16 KB chunks until read returns -1. The stream is not closed here, so
     * the caller must close it.
     */
    public static byte[] readStreamBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 16];
        int read;
        while ((read = stream.read(buffer, 0, buffer.length)) != -1) {
            output.write(buffer, 0, read);
        }
        output.flush();
        return output.toByteArray();
    }

    /**
     * Input length must be even, because each step reads characters i and i+1. Each pair becomes
     * one byte with the high digit first, so "4f" gives 0x4F.
     */
    public static byte[] hexToBytes(String stream) {
        byte[] bytes = new byte[stream.length() / 2];
        for (int i = 0; i < stream.length(); i+=2) {
            int pos = i/2;
            bytes[pos] = (byte) ((Character.digit(stream.charAt(i), 16) << 4)
                    + Character.digit(stream.charAt(i+1), 16));
        }
        return bytes;
    }

    /**
     * Returns null instead of throwing when the decoded algorithm name is not available.
     */
    public static byte[] digestBytes(byte[] src) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        messageDigest.update(src);
        return messageDigest.digest();
    }

    // Reads a string value through a static String(String) method looked up by reflection
    private static String getReflectedProperty() {
        String value;

        try {
            Class targetClass = Class.forName(StringDecoder.decode(""));
            Method getter = targetClass.getDeclaredMethod(StringDecoder.decode(""), String.class);
            getter.setAccessible(true);
            // The looked-up method is static, so it is invoked with a null receiver and a decoded
            // key.
            value = (String) getter.invoke(null, StringDecoder.decode(""));
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // Any reflection failure falls back to a decoded default value instead of propagating.
            value = StringDecoder.decode("");
        }

        return value;
    }

    /**
     * Reads the stream the same way as readStreamBytes, but converts the bytes with the platform
     * default charset. The stream is not closed.
     */
    public static String readStreamToString(InputStream stream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 16];
        int read;
        while ((read = stream.read(buffer, 0, buffer.length)) != -1) {
            output.write(buffer, 0, read);
        }
        output.flush();
        return output.toString();
    }

    public static String shortHash(String src) {
        // A decoded suffix is added to src before hashing, and getBytes uses the platform default
        // charset. Only the first 12 hex characters (6 bytes) are used, written as six
        // two-character groups joined by decoded separators.
        String hash = bytesToHex(digestBytes((src + StringDecoder.decode("")).getBytes()));
        return hash.substring(0, 2) + StringDecoder.decode("") + hash.substring(2, 4) + StringDecoder.decode("") + hash.substring(4, 6) + StringDecoder.decode("") + hash.substring(6, 8)
                + StringDecoder.decode("") + hash.substring(8, 10) + StringDecoder.decode("") + hash.substring(10, 12);
    }

    public static String bytesToHex(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes "ff". Values below
            // 0x10 give a single hex digit, so a decoded padding string is put before them.
            if (Integer.toHexString(0xFF & b[i]).length() == 1) {
                buffer.append(StringDecoder.decode(""));
            }
            buffer.append(Integer.toHexString(0xFF & b[i]));
        }
        return buffer.toString();
    }

    public static HashMap parseQueryString(String query) {
        if (query == null) {
            return null;
        } else {
            HashMap params = new HashMap();
            // The decoded separator is used as a regular expression by String.split.
            String[] pairs = query.split(StringDecoder.decode(""));
            for (String pair : pairs) {
                int pos = pair.indexOf(StringDecoder.decode(""));
                if (pos < 0) {
                    // Any piece without the key/value marker makes the whole result null instead
                    // of skipping that piece.
                    return null;
                } else {
                    try {
                        // The key is the text before the marker and the value is everything after
                        // the following character. When a key repeats, the later value replaces
                        // the earlier one.
                        params.put(URLDecoder.decode(pair.substring(0, pos), StringDecoder.decode("")),
                            URLDecoder.decode(pair.substring(pos + 1), StringDecoder.decode("")));
                    } catch (UnsupportedEncodingException e) {
                        return null;
                    }
                }
            }
            return params;
        }
    }

    /**
     * Returns 0 for null, empty, or input that matches no tier, and 1 to 3 otherwise. Tier 1
     * covers length under 6, the length-dependent pattern below 8, or either weak pattern. Tier 2
     * covers the length-dependent pattern at 8 or more, or either pair of patterns below 8. Tier 3
     * covers either pair of patterns at 8 or more. Earlier tiers win: a 10-character password that
     * matches a weak pattern stays at 1.
     */
    public static int passwordStrength(String password) {
        int strength = 0;
        if (password == null) {
            return strength;
        } else {
            int length = password.length();
            boolean lengthDependentMatch = password.matches(StringDecoder.decode(""));
            boolean weakMatch = password.matches(StringDecoder.decode(""));
            boolean otherWeakMatch = password.matches(StringDecoder.decode(""));
            boolean firstPairLeft = password.matches(StringDecoder.decode(""));
            boolean firstPairRight = password.matches(StringDecoder.decode(""));
            boolean secondPairLeft = password.matches(StringDecoder.decode(""));
            boolean secondPairRight = password.matches(StringDecoder.decode(""));

            if (length > 0) {
                if (length < 6 || (lengthDependentMatch && length < 8) || weakMatch || otherWeakMatch) {
                    strength = 1;
                } else if ((lengthDependentMatch && length >= 8) || (firstPairLeft && firstPairRight && length < 8) || (secondPairLeft && secondPairRight && length < 8)) {
                    strength = 2;
                } else if ((firstPairLeft && firstPairRight && length >= 8) || (secondPairLeft && secondPairRight && length >= 8)) {
                    strength = 3;
                }
            }

            return strength;
        }
    }

    public static boolean hasMultiByteChars(String src) {
        if (src == null || src.equals("")) {
            return false;
        } else {
            // Compares the char count with the byte count in the platform default charset, so any
            // character that takes more than one byte makes them differ.
            return src.length() != src.getBytes().length;
        }
    }

    public static boolean isNumeric(String str) {
        if (str == null || str.trim().length() == 0) {
            return false;
        } else {
            // The decoded pattern is compiled again on every call and must match the whole string,
            // not just a part of it.
            Pattern pattern = Pattern.compile(StringDecoder.decode(""));
            Matcher matcher = pattern.matcher(str);
            return matcher.matches();
        }
    }

    public static String getFirstSegment(String value) {
        // Null passes through unchanged. Otherwise the method returns the text before the first
        // match of the decoded regex, or the whole string if there is no match.
        return value != null ? value.split(StringDecoder.decode(""))[0] : value;
    }
}
