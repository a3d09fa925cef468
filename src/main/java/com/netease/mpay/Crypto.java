/*
 * Encrypts and decrypts whole byte arrays in one javax.crypto Cipher call, using a raw caller key
 * and algorithm names taken from StringDecoder. Each method returns null instead of throwing when
 * the cipher cannot be created, initialised or run.
 */
package com.netease.mpay;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import text.codec.StringDecoder;

public class Crypto {

    public static byte[] encrypt(byte[] src, byte[] key) {
        // Built outside the try, so a null or empty key throws IllegalArgumentException to the
        // caller instead of producing null.
        SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(""));
        byte[] encrypted = null;
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            encrypted = cipher.doFinal(src);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException ignored) {
        }
        return encrypted;
    }

    public static byte[] decrypt(byte[] crypted, byte[] key) {
        SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(""));
        byte[] decrypted = null;
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // If the cipher rejects a wrong key or damaged input, the exception is caught below
            // and decrypted stays null.
            decrypted = cipher.doFinal(crypted);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException ignored) {
        }
        return decrypted;
    }
}
