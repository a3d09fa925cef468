package com.netease.mkeylibcore.core;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the security key's native one-time-password library, which is not in the tree.
 * A time-based code in the manner of RFC 6238: the key's seed shifts the clock, the moving factor
 * counts 30-second steps (the period the callers count down), and the HMAC-SHA1 of it under the
 * key's secret is cut to six digits (the callers show them as two groups of three).
 */
final class OtpNative {
    static final int STEP_SECONDS = 30;

    private OtpNative() {
    }

    static int getOtp(long seconds, long seed, byte[] secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong((seconds + seed) / STEP_SECONDS).array());
            int offset = hash[hash.length - 1] & 0x0f;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return binary % 1000000;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
