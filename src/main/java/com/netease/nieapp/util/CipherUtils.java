/*
 * Encrypts and decrypts byte arrays with a symmetric Cipher whose algorithm and transformation
 * names come from StringDecoder. The one-argument encrypt and decrypt derive a key from the device
 * id. decodeKey hex-decodes the id and chains each byte with the previous output, then the
 * three-argument variants build the key spec and IV and run a single doFinal. A null IV means
 * sixteen zero bytes. Checked cipher failures return null, and only the decrypt paths log the
 * exception.
 */
package com.netease.nieapp.util;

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

/**
 * Utility functions for symmetric cipher operations.
 */
public class CipherUtils {

    /**
     * Passed as the IV by the device-key paths; because it is non-null it bypasses the null-IV
     * default, so the IV spec they build has zero length.
     */
    private static final byte[] EMPTY = {};

    /**
     * Throws IllegalStateException when fromHex returns null (odd-length id). The loop rewrites
     * the array in place: each byte becomes the previous output XOR (input times the constant),
     * cut to 8 bits, starting from 0x7F, so each output byte depends on all earlier ones; e.g. a
     * first input byte of 0 yields 0x7F.
     */
    private static byte[] decodeKey(String key) {
        byte[] binary = CryptoUtils.fromHex(key);
        if (binary == null) {
            throw new IllegalStateException();
        }
        byte lastByte = (byte)0x7F;
        for (int i = 0; i < binary.length; ++i) {
            binary[i] = (byte)(lastByte ^ (binary[i] * 60863847));
            lastByte = binary[i];
        }
        return binary;
    }

    /**
     * Reads the device id on each call and pairs with decrypt(byte[]), which derives its key from
     * the same id the same way.
     */
    public static byte[] encrypt(byte[] data) {
        return encryptWithDeviceKey(data, DeviceIdUtils.getDeviceId());
    }

    private static byte[] encryptWithDeviceKey(byte[] data, String deviceId) {
        return encrypt(decodeKey(deviceId), data, EMPTY);
    }

    /**
     * Builds the key spec from raw and the IV from iv, or from sixteen zero bytes when iv is null,
     * then encrypts all of data in one doFinal; any checked cipher exception, such as an
     * unsuitable key length or IV, returns null without logging.
     */
    public static byte[] encrypt(byte[] raw, byte[] data, byte[] iv) {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(""));
        IvParameterSpec ivParameter;
        if (iv == null) {
            ivParameter = new IvParameterSpec(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        } else {
            ivParameter = new IvParameterSpec(iv);
        }
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameter);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
                 IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            return null;
        }
    }

    public static byte[] decrypt(byte[] data) {
        return decryptWithDeviceKey(data, DeviceIdUtils.getDeviceId());
    }

    /**
     * Same steps as decrypt(byte[], byte[], byte[]) in decrypt mode; a failure such as
     * BadPaddingException is logged through AppLogger and becomes null, so callers must check the
     * result.
     */
    public static byte[] decryptChecked(byte[] raw, byte[] data, byte[] iv) {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(""));
        IvParameterSpec ivParameter;
        if (iv == null) {
            ivParameter = new IvParameterSpec(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        } else {
            ivParameter = new IvParameterSpec(iv);
        }
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameter);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchPaddingException |
                 IllegalBlockSizeException | InvalidKeyException | BadPaddingException e) {
            AppLogger.logException(e);
            return null;
        }
    }

    /**
     * Uses the same key derivation and IV as encryptWithDeviceKey, so the two round-trip under one
     * device id.
     */
    private static byte[] decryptWithDeviceKey(byte[] data, String deviceId) {
        return decrypt(decodeKey(deviceId), data, EMPTY);
    }

    /**
     * Decrypt counterpart of the three-argument encrypt: a null iv becomes sixteen zero bytes, and
     * on any checked cipher exception the error is logged and null returned.
     */
    public static byte[] decrypt(byte[] raw, byte[] data, byte[] iv) {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(""));
        IvParameterSpec ivParameter;
        if (iv == null) {
            ivParameter = new IvParameterSpec(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        } else {
            ivParameter = new IvParameterSpec(iv);
        }
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameter);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchPaddingException |
                 IllegalBlockSizeException | InvalidKeyException | BadPaddingException e) {
            AppLogger.logException(e);
            return null;
        }
    }
}
