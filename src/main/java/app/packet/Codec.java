package app.packet;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys and values of the push SDK's local stores: a key is kept as its MD5 hex, a value encrypted
 * with AES under a key made from the package name and the device's ANDROID_ID. init runs first.
 */
public class Codec {
    private static SecretKeySpec secretKey;

    public static synchronized void init(Context context) {
        if (secretKey == null) {
            String seed = context.getPackageName() + ":"
                    + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            secretKey = new SecretKeySpec(digest(seed), "AES");
        }
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodeKey(String key) {
        return com.netease.npnssdk.connection.DeviceInfo.bytesToHex(digest(key));
    }

    /** null stays null. */
    public static byte[] encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(value.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** null, or bytes that another key encrypted, give null. */
    public static String decode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(bytes), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
