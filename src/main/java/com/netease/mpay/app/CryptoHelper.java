package com.netease.mpay.app;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals the "params" of a login request with the device key or the SMS app key (AES, the key's
 * first 16 bytes). A failure gives null, as a request with unreadable params fails on the server.
 */
public class CryptoHelper {

    public static byte[] encrypt(byte[] data, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            DebugLog.logQuietly(e);
            return null;
        }
    }
}
