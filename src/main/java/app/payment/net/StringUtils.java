/*
 * Static string helpers: hex-style escaping and its inverse, literal replacement, blank and digit
 * checks, charset round trips, truncation to a char or byte budget with a suffix, whole-string
 * regex checks, HTML entity substitution and a primality test. Many methods send null and
 * whitespace-only input through isBlank and return "" for it. Markers, suffixes, charsets and
 * patterns come from StringDecoder.decode on each call. Only applyTrailingIndex touches shared
 * state, writing a parsed index into the AppContext singleton.
 */
package app.payment.net;

import android.text.TextUtils;

import app.device.AppContext;
import text.codec.StringDecoder;

import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Letters and digits, including non-ASCII ones, pass through unchanged. Other chars below 256
     * become a decoded marker plus their hex code, with an extra decoded piece before codes under
     * 16; a newline (10) ends in "a". Higher chars get a different marker, so 0x4E2D ends in
     * "4e2d".
     */
    public static String escape(String src) {
        int i, j;

        StringBuffer tmp2 = new StringBuffer();
        tmp2.ensureCapacity(src.length() * 6);
        for (i = 0; i < src.length(); i++) {
            j = src.charAt(i);
            if (Character.isDigit((char) j) || Character.isLowerCase((char) j) || Character.isUpperCase((char) j)) {
                tmp2.append((char) j);
            } else if (j < 256) {
                tmp2.append(StringDecoder.decode(""));
                if (j < 16) {
                    tmp2.append(StringDecoder.decode(""));
                }
                tmp2.append(Integer.toString(j, 16));
            } else {
                tmp2.append(StringDecoder.decode(""));
                tmp2.append(Integer.toString(j, 16));
            }
        }
        return tmp2.toString();
    }

    // Escape符解码
    public static String unescape(String src) {

        // Text before the next marker is copied whole, and the marker itself is handled on the
        // following pass, when pos equals lastPos. A 'u' after the marker means four hex digits
        // follow: "u4e2d" gives U+4E2D and lastPos advances 6. Otherwise two digits are read: "41"
        // gives 'A' and lastPos advances 3. These fixed offsets treat the marker as one char.
        StringBuffer tmp2 = new StringBuffer();
        tmp2.ensureCapacity(src.length());
        int lastPos = 0, pos = 0;
        char ch;
        while (lastPos < src.length()) {
            pos = src.indexOf(StringDecoder.decode(""), lastPos);
            if (pos == lastPos) {
                if (src.charAt(pos + 1) == 'u') {
                    ch = (char) Integer.parseInt(src.substring(pos + 2, pos + 6), 16);
                    tmp2.append(ch);
                    lastPos = pos + 6;
                } else {
                    ch = (char) Integer.parseInt(src.substring(pos + 1, pos + 3), 16);
                    tmp2.append(ch);
                    lastPos = pos + 3;
                }
            } else {
                if (pos == -1) {
                    tmp2.append(src.substring(lastPos));
                    lastPos = src.length();
                } else {
                    tmp2.append(src.substring(lastPos, pos));
                    lastPos = pos;
                }
            }
        }
        return tmp2.toString();
    }

    public static String replaceIgnoreCase(String string, String oldString, String newString) {
        return replace(string, oldString, newString, false);
    }

    /**
     * Null returns null, and a string with no case-insensitive match is returned as is. Matches
     * are replaced left to right, and the search resumes after the inserted text, so that text is
     * never rescanned. Example: "aXa" with "a" replaced by "ab" gives "abXa" with i=2, then
     * "abXab" with i=5, then the search stops.
     */
    public static String replace(String string, String oldString, String newString, boolean caseSensitive) {
        if (string == null) {
            return null;
        } else if (string.toLowerCase(Locale.getDefault()).indexOf(oldString.toLowerCase(Locale.getDefault())) == -1) {
            return string;
        } else {
            StringBuffer buf = new StringBuffer(string);
            int i = 0;
            while (i > -1) {
                String ss;
                String string2;
                // search the current buffer so offsets match the replaced text
                if (caseSensitive) {
                    ss = buf.toString();
                    string2 = oldString;
                } else {
                    ss = buf.toString().toLowerCase(Locale.getDefault());
                    string2 = oldString.toLowerCase(Locale.getDefault());
                }
                i = ss.indexOf(string2, i);
                if (i > -1) {
                    buf = buf.replace(i, i + oldString.length(), newString);
                    i += newString.length();
                }
            }
            return buf.toString();
        }
    }

    /**
     * Leading whitespace is kept: "  ab  " trims to "ab", which is found at 2, so the result is
     * substring(0, 4), "  ab". Blank input gives "".
     */
    public static String trimTrailing(String value) {
        // trim white space at the end
        if (isBlank(value)) {
            value = "";
        } else {
            String trimmed = value.trim();
            if (trimmed.length() != value.length()) {
                int start = value.indexOf(trimmed);
                value = value.substring(0, start + trimmed.length());
            }
        }
        return value;
    }

    public static String emptyIfBlank(String a) {
        return isBlank(a) ? "" : a;
    }

    /**
     * An over-long string keeps max - 3 chars plus a decoded suffix; length 10 with max 8 keeps 5.
     * substring throws when max is below 3.
     */
    public static String truncate(String str, int max) {
        if (isBlank(str)) {
            str = "";
        } else {
            if (str.length() > max) {
                str = str.substring(0, max - 3) + StringDecoder.decode("");
            }
        }
        return str;
    }

    /**
     * Blank input is false, and any non-digit, including the space in " 12", makes it false.
     */
    public static boolean isDigits(String s) {
        boolean ret = false;
        if (!isBlank(s)) {
            ret = true;
            for (int i = 0; i < s.length(); i++) {
                if (!Character.isDigit(s.charAt(i))) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Re-encodes the string between two fixed charsets; returns the input on failure.
     *
     * @param s
     * @return s
     */
    public static String roundTripCharset(String s) {
        // Any exception, including one from a null s, is swallowed, and s is returned as it stood.
        try {
            byte[] bytes = s.getBytes(StringDecoder.decode(""));
            s = new String(bytes, StringDecoder.decode(""));
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Re-encodes the string between two fixed charsets.
     *
     * @param s
     * @return s
     */
    public static String reencodeFixed(String s) {
        return reencode(s, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * reencode string
     *
     * @param s    string
     * @param from from charset
     * @param to   to charset
     * @return s
     */
    public static String reencode(String s, String from, String to) {
        // Null and "" skip conversion. An unsupported charset name is swallowed, leaving s
        // unchanged.
        if (s != null && !s.equals("")) {
            try {
                byte[] bytes = s.getBytes(from);
                s = new String(bytes, to);
            } catch (Exception e) {
            }
            return s;
        }
        return s;
    }

    public static String replaceDefaults(String s) {
        return replaceIgnoreCase(s, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Checks if a String is null, empty ("") or whitespace only
     *
     * @param a
     * @return true if blank
     */
    public static boolean isBlank(String a) {
        // Trimming first makes whitespace-only strings count as blank.
        if (a != null)
            a = a.trim();
        return a == null || "".equals(a) || a.length() == 0;
    }

    public static int byteLength(String a) {
        // Counts bytes in the platform default charset, so a non-ASCII char can count as several;
        // null counts as 0.
        return a == null ? 0 : a.getBytes().length;
    }

    public static String defaultIfBlank(String a, String b) {
        return !isBlank(a) ? "" : b;
    }

    /**
     * Check if parameter n is prime or not. An prime number is a positive whole number which has only two different divisors: 1 and itself
     */
    public static boolean isPrime(int n) {

        // Small primes return early, and multiples of 2, 3 or 5 are rejected before the loop, so
        // only numbers coprime to 30 are trial-divided.
        if (n == 2 || n == 3 || n == 5 || n == 7)
            return true;
        // check if n is a multiple of 2
        if (n % 2 == 0)
            return false;
        // check if n is a multiple of 3
        if (n % 3 == 0)
            return false;
        // check if n is a multiple of 5
        if (n % 5 == 0)
            return false;

        // if not, check the candidates coprime to 30 in each block of 30
        for (int i = 7, end = (int) Math.sqrt(n); i <= end; i += 6) {
            // Each pass tests i, i+4, i+6, i+10, i+12, i+16, i+22 and i+24; starting from 7 these
            // are 7, 11, 13, 17, 19, 23, 29 and 31. The header's += 6 then starts the next block
            // at 37. For n=49, end=7 and 49 % 7 == 0 gives false. For n=11, end=3 skips the loop
            // and returns true.
            if (n % i == 0)
                return false;
            i += 4;
            if (n % i == 0)
                return false;
            i += 2;
            if (n % i == 0)
                return false;
            i += 4;
            if (n % i == 0)
                return false;
            i += 2;
            if (n % i == 0)
                return false;
            i += 4;
            if (n % i == 0)
                return false;
            i += 6;
            if (n % i == 0)
                return false;
            i += 2;
            if (n % i == 0)
                return false;
        }
        return true;
    }

    /**
     * Null stays null and max <= 0 gives "". If the byte count in a decoded charset fits within
     * max, s is returned. Otherwise max - 3 becomes a budget where chars below 0x80 cost 1 and
     * others cost 2, and a decoded suffix follows. Max 10 on a long ASCII string keeps 7 chars.
     */
    public static String truncateBytes(String s, int max) {
        if (s == null) {
            return null;
        }
        if (max <= 0) {
            s = "";
        } else {
            int maxChars = 0;

            try {
                byte[] bb = s.getBytes(StringDecoder.decode(""));
                maxChars = bb.length;
                if (maxChars <= max) {
                    return s;
                }
            } catch (Exception e) {
            }

            // reserve room for the suffix
            max -= 3;

            StringBuffer b = new StringBuffer();
            int i = 0;
            while (max > 0) {
                char c = s.charAt(i);
                if (c < 0x80) {
                    max--;
                } else {
                    max--;
                    max--;
                }
                b.append(c);
                i++;
            }
            s = b.append(StringDecoder.decode("")).toString();
        }
        return s;
    }

    public static boolean matchesFirstPattern(String str) {
        // All four pattern checks compile their pattern on every call and require the whole string
        // to match.
        return Pattern.compile(StringDecoder.decode("")).matcher(str).matches();
    }

    public static boolean matchesSecondPattern(String str) {
        return Pattern.compile(StringDecoder.decode("")).matcher(str).matches();
    }

    public static boolean matchesThirdPattern(String str) {
        return Pattern.compile(StringDecoder.decode("")).matcher(str).matches();
    }


    public static boolean matchesFourthPattern(String str) {
        return Pattern.compile(StringDecoder.decode("")).matcher(str).matches();
    }

    /**
     * The buffer is made only at the first char needing replacement and is seeded with the prefix
     * before it. Input without such chars comes back as the same instance. For "a<b", the buffer
     * is built at i=1 with "a" plus the replacement, and then "b" is appended.
     */
    public static String escapeHtml(String s) {
        if (s == null || s.length() == 0)
            return s;

        StringBuffer b = null;
        for (int i = 0; i < s.length(); i++) {
            String r = null;
            switch (s.charAt(i)) {
                case '<':
                    r = StringDecoder.decode("");
                    break;
                case '>':
                    r = StringDecoder.decode("");
                    break;
                case '&':
                    r = StringDecoder.decode("");
                    break;
                case '\'':
                    r = StringDecoder.decode("");
                    break;
                case '"':
                    r = StringDecoder.decode("");
                    break;
            }
            if (b == null) {
                if (r != null) {
                    b = new StringBuffer(s.length() + 50);
                    if (i > 0)
                        b.append(s.substring(0, i));
                    b.append(r);
                }
            } else {
                if (r == null)
                    b.append(s.charAt(i));
                else
                    b.append(r);
            }
        }
        return b != null ? b.toString() : s;
    }

    /**
     * Null or zero length is false via TextUtils.isEmpty. There is no trimming, and the first
     * non-digit returns false.
     */
    public static boolean isDigitsOnly(CharSequence str) {
        boolean result = false;
        if (!TextUtils.isEmpty(str)) {
            final int len = str.length();
            for (int i = 0; i < len; i++) {
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Null, non-numeric or out-of-range text throws NumberFormatException, which is printed, and
     * the default is returned. ("42", 0) gives 42; ("4x", 7) gives 7.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            defaultValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Reads the one char after the last decoded marker found past index 0. Unless that char equals
     * another decoded constant, it is parsed into AppContext's index. The URL is then cut before
     * the marker even if parsing failed. A marker at the very end makes substring throw; the outer
     * catch handles it, so the URL returns unchanged.
     */
    public static String applyTrailingIndex(String iconUrl) {
        try {
            String CONSTANT_ICON_FLAG = StringDecoder.decode("");
            int flagIndex = iconUrl.lastIndexOf(CONSTANT_ICON_FLAG);
            if (flagIndex > 0) {
                String indexKey = iconUrl.substring(flagIndex + CONSTANT_ICON_FLAG.length(), flagIndex + CONSTANT_ICON_FLAG.length() + 1);
                try {
                    if (!indexKey.equalsIgnoreCase(StringDecoder.decode(""))) {
                        AppContext.getInstance().setIndex(Integer.valueOf(indexKey));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                iconUrl = iconUrl.substring(0, flagIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconUrl;
    }
}
