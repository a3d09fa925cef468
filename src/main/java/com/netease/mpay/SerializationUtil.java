/*
 * Converts objects to bytes and back with Java serialization, checks raw maps against key and
 * value classes, and seals byte arrays to one device. Sealing places the payload between 16 random
 * bytes and a 16-byte digest, then encrypts the result with the device unique id. Opening reverses
 * this and rejects data whose digest no longer matches. Serialization failures are logged and
 * returned as null.
 */
package com.netease.mpay;

import android.content.Context;

import com.netease.mpay.widget.CryptoHelper;
import com.netease.mpay.widget.CommonUtils;
import com.netease.mpay.widget.DeviceInfo;

import text.codec.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Arrays;
import java.util.HashMap;

public class SerializationUtil {

    /**
     * Any IOException is logged and gives null, as does a missing class; this covers a bad stream
     * header and truncated or empty input. A null array throws instead.
     */
    public static Serializable deserialize(byte[] bytes) {

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            return (Serializable) objectInputStream.readObject();
        } catch (ClassCastException e) {
            Logger.log(e);
        } catch (StreamCorruptedException e) {
            Logger.log(e);
        } catch (IOException e) {
            Logger.log(e);
        } catch (ClassNotFoundException e) {
            Logger.log(e);
        }

        return null;
    }

    /**
     * Copies hm into a typed map, checking each non-null key against k and each non-null value
     * against v. Nulls pass through, and a null map gives null. The first mismatch throws
     * ClassCastException, so no partly filled map is returned. Example: {"a"=1} with String.class
     * and Integer.class gives a HashMap<String, Integer>.
     */
    public static <K, V> HashMap<K, V> castMap(HashMap<?, ?> hm, Class<K> k, Class<V> v) {
        HashMap<K, V> resultMap = null;
        if (hm != null) {
            resultMap = new HashMap<>();
            Object[] keys = hm.keySet().toArray();
            for (Object key : keys) {
                if (key != null && !k.isAssignableFrom(key.getClass())) {
                    throw new ClassCastException(StringDecoder.decode("") + k.getSimpleName() + StringDecoder.decode("") + v.getSimpleName() + StringDecoder.decode("") + StringDecoder.decode("") + key + StringDecoder.decode("") + k.getSimpleName());
                }
                Object value = hm.get(key);
                if (value != null && !v.isAssignableFrom(value.getClass())) {
                    throw new ClassCastException(StringDecoder.decode("") + k.getSimpleName() + StringDecoder.decode("") + v.getSimpleName() + StringDecoder.decode("") + StringDecoder.decode("") + value + StringDecoder.decode("") + v.getSimpleName());
                }
                resultMap.put(k.cast(key), v.cast(value));
            }
        }
        return resultMap;
    }

    public static byte[] serialize(Serializable s) {
        byte[] result = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(bos);
            os.writeObject(s);
            // Closing the object stream flushes its buffered data into bos; without that,
            // toByteArray could miss the final bytes.
            os.close();
            bos.flush();
            result = bos.toByteArray();
        } catch (IOException e) {
            Logger.log(e);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                bos.close();
            } catch (IOException e) {
                Logger.log(e);
            }
        }
        return result;
    }

    /**
     * Copies src[from, to) into dest starting at index start and returns dest, or null when the
     * range is empty. Bounds are checked only by Java array indexing. Example: from 16, to 26,
     * start 0 copies ten bytes into dest[0..9].
     */
    private static byte[] copyBytes(byte[] src, int from, int to, byte[] dest, int start) {
        int len = to - from;
        if (len <= 0) {
            return null;
        }
        int iTo = from + len;
        for (int i = from; i < iTo; ++i) {
            dest[i - from + start] = src[i];
        }
        return dest;
    }

    // Layout before encryption: 16 random bytes, the payload, then 16 bytes of its digest.
    public static byte[] encrypt(byte[] orig, Context context) {
        byte[] digest = CommonUtils.digestBytes(orig);
        final int RAND_BYTES_LEN = 16;
        final int DIGEST_LEN = 16;
        // Example: a 10-byte payload gives 42 bytes, with the random bytes at 0–15, the payload at
        // 16–25 and the digest at 26–41.
        byte[] totally = new byte[RAND_BYTES_LEN + orig.length + DIGEST_LEN];
        byte[] randBytes = CommonUtils.randomBytes(RAND_BYTES_LEN);
        copyBytes(randBytes, 0, RAND_BYTES_LEN, totally, 0);
        copyBytes(orig, 0, orig.length, totally, RAND_BYTES_LEN);
        copyBytes(digest, 0, DIGEST_LEN, totally, RAND_BYTES_LEN + orig.length);
        // The key is the device unique id, so the result opens only where DeviceInfo.getUniqueId
        // returns the same value.
        byte[] encrypted = CryptoHelper.encrypt(totally, DeviceInfo.getUniqueId(context));
        return encrypted;
    }

    public static byte[] decrypt(byte[] in, Context context) {
        byte[] decryptedAndPart = CryptoHelper.decrypt(in, DeviceInfo.getUniqueId(context));
        final int RAND_BYTES_LEN = 16;
        final int DIGEST_LEN = 16;
        // Needs at least 33 bytes, which means a non-empty payload; an empty payload sealed by
        // encrypt comes back as 32 bytes and yields null.
        if (decryptedAndPart == null || decryptedAndPart.length - RAND_BYTES_LEN - DIGEST_LEN <= 0) {
            return null;
        }
        byte[] decrypted = new byte[decryptedAndPart.length - RAND_BYTES_LEN - DIGEST_LEN];
        copyBytes(decryptedAndPart, RAND_BYTES_LEN, decryptedAndPart.length - DIGEST_LEN, decrypted, 0);

        byte[] digest = new byte[DIGEST_LEN];
        copyBytes(decryptedAndPart, decryptedAndPart.length - DIGEST_LEN, decryptedAndPart.length, digest, 0);

        // The stored 16 bytes are compared with the whole recomputed digest, so this matches only
        // when digestBytes returns exactly 16 bytes. A mismatch caused by a wrong key or altered
        // data gives null.
        if (!Arrays.equals(digest, CommonUtils.digestBytes(decrypted))) {
            return null;
        }
        return decrypted;
    }
}
