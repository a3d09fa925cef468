/*
 * Symmetric encryption helpers built on javax.crypto Cipher, with key bytes derived from a pass
 * string by deriveKey. Every encrypt and decrypt overload narrows to its three-argument form,
 * which uses a fixed 16-byte IV when none is given. The Default pair instead takes the IV from a
 * decoded string. Failures during cipher setup or processing return null instead of throwing.
 */
package com.netease.mpay.widget;

import android.annotation.SuppressLint;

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

public class CryptoHelper {

    /**
     * The pass string is converted to bytes with CommonUtils.hexToBytes, and the array is
     * rewritten in place. Each output byte depends on its input byte and on the previous output
     * byte, starting from 127. Only the low 8 bits of the product survive the cast, so the
     * multiplier acts as 103. For example, input 01 02 gives 127^103 = 24, then 24^206 = 214,
     * which is stored as -42.
     */
    public static byte[] deriveKey(String pass) {
        byte[] key = CommonUtils.hexToBytes(pass);
        byte key_byte = (byte)127;
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (key_byte ^ (key[i] * 60863847));
            key_byte = key[i];
        }
        return key;
    }

    public static byte[] encrypt(byte[] data, String pass) {
        byte[] passKey = deriveKey(pass);
        return encrypt(passKey, data);
    }

    public static byte[] encrypt(byte[] keyBytes, byte[] data) {
        return encrypt(keyBytes, data, null);
    }

    @SuppressLint("TrulyRandom")
    public static byte[] encrypt(byte[] keyBytes, byte[] data, byte[] iv) {
        // Both the key algorithm and the cipher transformation come from decoded names. A key
        // length that does not suit the algorithm makes init throw InvalidKeyException, so null is
        // returned.
        SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder.decode(""));
        IvParameterSpec ivps;
        if(iv == null) {
            ivps = new IvParameterSpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
        } else {
            ivps = new IvParameterSpec(iv);
        }
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, key, ivps);
            result = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            result = null;
        }
        return result;
    }

    public static byte[] decrypt(byte[] data, String pass) {
        byte[] passKey = deriveKey(pass);
        return decrypt(passKey, data);
    }

    public static byte[] decrypt(byte[] keyBytes, byte[] data) {
        return decrypt(keyBytes, data, null);
    }

    public static byte[] decrypt(byte[] keyBytes, byte[] data, byte[] iv) {
        SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder.decode(""));
        IvParameterSpec ivps;
        if(iv == null) {
            ivps = new IvParameterSpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
        } else {
            ivps = new IvParameterSpec(iv);
        }
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, key, ivps);
            result = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            result = null;
        }
        return result;
    }

    public static byte[] encryptDefault(byte[] data, String pass) {
        byte[] keyBytes = CryptoHelper.deriveKey(pass);
        // getBytes uses the platform default charset, so the IV bytes depend on it; encryptDefault
        // and decryptDefault must run under the same charset to match.
        byte[] iv = StringDecoder.decode("").getBytes();
        return CryptoHelper.encrypt(keyBytes, data, iv);
    }

    public static byte[] decryptDefault(byte[] data, String pass) {
        byte[] keyBytes = CryptoHelper.deriveKey(pass);
        byte[] iv = StringDecoder.decode("").getBytes();
        return CryptoHelper.decrypt(keyBytes, data, iv);
    }
}
