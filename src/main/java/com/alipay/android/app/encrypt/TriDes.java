/*
 * Encrypts text with triple DES in ECB mode with PKCS5 padding and returns the cipher text as
 * Base64 on one line, with no line breaks.
 */
package com.alipay.android.app.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Triple DES with a 24-character key; the cipher text travels as Base64. */
public final class TriDes {

    private TriDes() {
    }

    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            // Only the first 24 bytes of the UTF-8 key are used; a shorter key makes the key spec
            // throw, which ends as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), 0, 24, "DESede"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
