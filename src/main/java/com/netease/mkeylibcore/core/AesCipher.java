/*
 * Wraps javax.crypto.Cipher for symmetric encryption and decryption: the caller's key bytes go
 * into a SecretKeySpec, the IV is either supplied or a fixed sixteen zero bytes, and one doFinal
 * call does the work. Every checked cipher failure is logged and turned into a null return rather
 * than thrown. decryptChunked joins byte arrays, hashes them into a key and passes it to
 * decryptToString, which cuts the text out of the decrypted bytes.
 */
package com.netease.mkeylibcore.core;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import text.codec.StringDecoder;
import com.netease.mkeylibcore.util.CryptoUtils;
import com.netease.mkeylibcore.util.Logger;

public class AesCipher {
    /**
     * Parsed from hex once at class load; getDefaultKey hands out clones so no caller can change
     * this shared array.
     */
    private static byte[] defaultKey = CryptoUtils.fromHex(StringDecoder.decode(""));

    /**
     * Chunks are joined in array order, so the same chunks in another order derive a different
     * key; returns null if the in-memory write fails or if decryption fails.
     */
    public static final String decryptChunked(byte[][] chunks, byte[] ciphertext, byte[] iv) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            for (byte[] chunk : chunks) {
                baos.write(chunk);
            }
            baos.flush();
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        }

        byte[] temp = baos.toByteArray();

        // The derived key's length is whatever hashBytes yields, and the cipher must accept that
        // length or decryption logs an InvalidKeyException and returns null.
        byte[] key = CryptoUtils.hashBytes(temp);

        return decryptToString(key, ciphertext, iv);
    }

    public static byte[] getDefaultKey() {
        return defaultKey.clone();
    }

    /**
     * A null IV selects the fixed zero IV, so data from this method decrypts only with decrypt or
     * with decryptWithIv given null.
     */
    public static byte[] encrypt(byte[] chunk, byte[] payload) {
        return encryptWithIv(chunk, payload, null);
    }

    public static byte[] decrypt(byte[] chunk, byte[] payload) {
        return decryptWithIv(chunk, payload, null);
    }

    // The last byte of the plaintext gives the offset of the text; it is not part of the text.
    public static String decryptToString(byte[] chunk, byte[] payload, byte[] iv) {
        byte[] data = decryptWithIv(chunk, payload, iv);
        // Example: decrypted bytes of length 8 whose last byte is 2 give a String built from
        // offset 2 with length 8 - 2 - 1 = 5, i.e. bytes 2 to 6, using the platform default
        // charset.
        return data == null ? null : new String(data, data[data.length - 1], data.length - data[data.length - 1] - 1);
    }

    @SuppressLint("TrulyRandom")
    public static byte[] encryptWithIv(byte[] chunk, byte[] payload, byte[] iv) {
        byte[] cipher = null;

        try {
            SecretKeySpec skeySpec = new SecretKeySpec(chunk, StringDecoder.decode(""));
            IvParameterSpec iv2 = null;
            // With a null iv both this method and decryptWithIv build the same all-zero IV, which
            // keeps the two directions symmetric.
            if (iv == null) {
                iv2 = new IvParameterSpec(new byte[]{
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            } else {
                iv2 = new IvParameterSpec(iv);
            }

            Cipher cipherX = Cipher.getInstance(StringDecoder.decode(""));

            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipherX.init(1, skeySpec, iv2);

            cipher = cipherX.doFinal(payload);
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
        } catch (NoSuchPaddingException e) {
            Logger.logException(e);
        } catch (InvalidKeyException e) {
            Logger.logException(e);
        } catch (IllegalBlockSizeException e) {
            Logger.logException(e);
        } catch (BadPaddingException e) {
            Logger.logException(e);
        } catch (InvalidAlgorithmParameterException e) {
            Logger.logException(e);
        }

        // Stays null when any of the caught exceptions occurs, so callers must check for null.
        return cipher;
    }

    public static byte[] decryptWithIv(byte[] chunk, byte[] payload, byte[] iv) {
        byte[] raw = null;

        try {
            SecretKeySpec skeySpec = new SecretKeySpec(chunk, StringDecoder.decode(""));
            IvParameterSpec iv2 = null;
            if (iv == null) {
                iv2 = new IvParameterSpec(new byte[]{
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            } else {
                iv2 = new IvParameterSpec(iv);
            }

            Cipher cipherX = Cipher.getInstance(StringDecoder.decode(""));

            // Mode 2 is Cipher.DECRYPT_MODE; a wrong key or IV usually shows up as
            // BadPaddingException below and yields null.
            cipherX.init(2, skeySpec, iv2);

            raw = cipherX.doFinal(payload);
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
        } catch (NoSuchPaddingException e) {
            Logger.logException(e);
        } catch (InvalidKeyException e) {
            Logger.logException(e);
        } catch (IllegalBlockSizeException e) {
            Logger.logException(e);
        } catch (BadPaddingException e) {
            Logger.logException(e);
        } catch (InvalidAlgorithmParameterException e) {
            Logger.logException(e);
        }

        return raw;
    }
}
