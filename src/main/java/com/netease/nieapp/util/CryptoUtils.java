/*
 * Wraps the platform MessageDigest, Mac and Base64 APIs and hex conversion for byte arrays. The
 * array forms feed each part to update in order, and the single-array forms wrap their input in a
 * one-element array. When an algorithm lookup or MAC key setup fails, the error is logged through
 * AppLogger and null is returned instead of an exception. fromHex turns two hex characters into
 * one byte, and CipherUtils uses it to parse device-id keys.
 */
package com.netease.nieapp.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import text.codec.StringDecoder;

import android.support.annotation.Nullable;

/**
 * Common cryptographic functions.
 */
public class CryptoUtils {

    /**
     * Computes a MAC of the parts of {@code body} keyed with {@code secret}.
     *
     * @param secret The secret.
     * @param body   The body.
     * @return The MAC bytes, or {@code null} on failure.
     */
    public static byte[] computeMac(byte[] secret, byte[][] body) {
        // The MAC algorithm name comes from StringDecoder rather than a literal.
        final Mac mac;
        SecretKeySpec keyspec;
        try {
            mac = Mac.getInstance(StringDecoder.decode(""));
        } catch (NoSuchAlgorithmException e) {
            AppLogger.logException(e);
            return null;
        }
        // The key spec takes its algorithm name from a separate decode call; an
        // InvalidKeyException from init is logged and yields null.
        keyspec = new SecretKeySpec(secret, StringDecoder.decode(""));
        try {
            mac.init(keyspec);
        } catch (InvalidKeyException e) {
            AppLogger.logException(e);
            return null;
        }
        // Parts are fed in order, so {a, b} gives the same MAC as a single array holding a
        // followed by b.
        for (byte[] part : body) {
            mac.update(part);
        }
        return mac.doFinal();
    }

    public static byte[] computeMac(byte[] secret, byte[] body) {
        return computeMac(secret, new byte[][]{body});
    }

    /**
     * Base64.DEFAULT tolerates line breaks in the input; malformed input makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static byte[] base64Decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * NO_WRAP leaves out line breaks, so the result stays on one line.
     */
    public static String base64Encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] digest(byte[] body) {
        return digestAll(new byte[][]{body});
    }

    /** The HMAC-SHA1 of the parts under the key, which the callers of hmacSha1 name. */
    public static byte[] hmacSha1(byte[] secret, byte[][] body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            for (byte[] part : body) {
                mac.update(part);
            }
            return mac.doFinal();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            AppLogger.logException(e);
            return null;
        }
    }

    /** The MD5 digest, which the callers of md5 name. */
    public static byte[] md5(byte[] body) {
        try {
            return MessageDigest.getInstance("MD5").digest(body);
        } catch (NoSuchAlgorithmException e) {
            AppLogger.logException(e);
            return null;
        }
    }

    /**
     * Hashes the parts in order as one stream; the digest algorithm name comes from StringDecoder,
     * and a failed lookup is logged and returns null.
     */
    public static byte[] digestAll(byte[][] body) {
        final MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
        } catch (NoSuchAlgorithmException e) {
            AppLogger.logException(e);
            return null;
        }
        for (byte[] part : body) {
            messageDigest.update(part);
        }
        return messageDigest.digest();
    }

    /**
     * Each byte is masked to 0..255 so negative bytes do not render as ffffff..; when the hex form
     * is one digit, e.g. 0x0A giving a, an extra decoded string is appended before it.
     */
    public static String toHex(byte[] digest) {
        final StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                hexString.append(StringDecoder.decode(""));
            }
            hexString.append(Integer.toHexString(0xFF & digest[i]));
        }
        return hexString.toString();
    }

    public static
    @Nullable
    byte[] fromHex(String hex) {
        // Odd lengths return null. Each character pair becomes one byte, the high digit shifted
        // left by 4; e.g. 7f gives (7 << 4) + 15 = 127.
        if ((hex.length() & 1) != 0) {
            return null;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length(); i = i + 2) {
            result[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return result;
    }
}
