/*
 * Decrypts byte arrays into strings with a key derived from material that a reflective call chain
 * pulls from the running application. fetchKeyMaterial runs that chain and caches its result,
 * getKey caches a digest of that material, and decryptWithKey joins the cached key with a
 * caller-supplied part and digests the result again to form the cipher key. Each failing step
 * returns null and caches nothing, so the next call tries again. Decrypted plaintext is trimmed by
 * a count stored in its own last byte.
 */
package com.netease.nieapp.util;

import android.support.annotation.Nullable;

import com.netease.nieapp.core.NieApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    /**
     * Digest of cachedKeyMaterial, set by getKey on its first successful call and reused after
     * that.
     */
    private static byte[] cachedKey;
    /**
     * Raw result of obtainKey. It stays null until a call returns non-null.
     */
    private static byte[] cachedKeyMaterial;

    /**
     * Logs the exception and returns null when the class cannot be loaded.
     */
    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            AppLogger.logException(e);
            return null;
        }
    }

    /**
     * getMethod finds only public methods, including inherited ones. A missing class or method
     * gives null, and only a missing class is logged.
     */
    public static Method findMethod(String className, String methodName, Class<?>[] types) {
        Class<?> clazz = findClass(className);

        if (clazz != null) {
            try {
                return clazz.getMethod(methodName, types);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
        return null;
    }

    public static byte[] getKey() {
        if (cachedKey == null) {
            byte[] keyMaterial = fetchKeyMaterial();
            // Null material is passed straight to the caller, so a later call can still succeed.
            if (keyMaterial == null) {
                return null;
            } else {
                cachedKey = CryptoUtils.digest(keyMaterial);
            }
        }
        return cachedKey;
    }

    /**
     * Synchronized so that concurrent callers do not run the reflective chain twice. getKey itself
     * is not synchronized.
     */
    public static synchronized byte[] fetchKeyMaterial() {
        if (cachedKeyMaterial == null) {
            try {
                // Reflection failures return null. A null from findClass or findMethod inside
                // obtainKey surfaces as NullPointerException, which is not caught here.
                cachedKeyMaterial = obtainKey();
            } catch (NoSuchMethodException e) {
                return null;
            } catch (InvocationTargetException e) {
                return null;
            } catch (IllegalAccessException e) {
                return null;
            } catch (NoSuchFieldException e) {
                return null;
            }
        }
        return cachedKeyMaterial;
    }

    private static String decrypt(byte[] keyBytes, byte[] cipherData, byte[] ivBytes) {
        SecretKeySpec ks = new SecretKeySpec(keyBytes, text.codec.StringDecoder.decode(""));
        // When no IV is given, a fixed sixteen-byte IV of zeros is used.
        IvParameterSpec ivSpec = ivBytes == null ?
                new IvParameterSpec(new byte[] {
                        0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0
                }) :
                new IvParameterSpec(ivBytes);

        byte[] decrypted;
        try {
            Cipher cipher = Cipher.getInstance(text.codec.StringDecoder.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, ks, ivSpec);
            decrypted = cipher.doFinal(cipherData);
        } catch (NoSuchAlgorithmException nsae) {
            AppLogger.logException(nsae);
            decrypted = null;
        } catch (NoSuchPaddingException nspe) {
            AppLogger.logException(nspe);
            decrypted = null;
        } catch (InvalidKeyException ike) {
            AppLogger.logException(ike);
            decrypted = null;
        } catch (IllegalBlockSizeException ibse) {
            AppLogger.logException(ibse);
            decrypted = null;
        } catch (BadPaddingException bpe) {
            AppLogger.logException(bpe);
            decrypted = null;
        } catch (InvalidAlgorithmParameterException iape) {
            AppLogger.logException(iape);
            decrypted = null;
        }

        // Every cipher failure is logged and turned into a null result.
        if (decrypted == null) {
            return null;
        }
        // The last byte gives how many leading bytes to skip, and the last byte itself is dropped.
        // For example, 10 decrypted bytes ending in 2 yield the string built from bytes 2 through
        // 8, seven bytes in all.
        int pad = decrypted[decrypted.length - 1];
        return new String(decrypted, pad, decrypted.length - pad - 1);
    }

    /**
     * Concatenates the chunks in array order, then uses their digest as the key, so changing the
     * order changes the key.
     */
    private static String decryptChunks(byte[][] chunks, byte[] cipherData, byte[] ivBytes) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            for (byte[] part : chunks) {
                os.write(part);
            }
            os.flush();
        } catch (IOException e) {
            AppLogger.logException(e);
            return null;
        }
        return decrypt(CryptoUtils.digest(os.toByteArray()), cipherData, ivBytes);
    }

    public static String decryptWithKey(byte[] keyPart, byte[] cipherData, byte[] ivBytes) {
        // The cached application key comes first and keyPart second in the digested input.
        return decryptChunks(new byte[][]{getKey(), keyPart}, cipherData, ivBytes);
    }

    /**
     * Uses the same trimming rule as decrypt but takes already decrypted bytes. Null passes
     * through as null.
     */
    private static String unpad(@Nullable byte[] src) {
        if (src == null) {
            return null;
        }
        int pad = src[src.length - 1];
        return new String(src, pad, src.length - pad - 1);
    }

    // Resolves the key material through a reflective call chain starting at the application.
    private static byte[] obtainKey() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, NoSuchFieldException {
        // The chain calls a no-argument method on the application, then a method on that result
        // with a decoded string and the int 64. It then reads a public field from the second
        // result and calls a no-argument method on that array's first element, returning the bytes
        // it produces.
        NieApplication app = NieApplication.getInstance();

        Object appResult = findMethod(unpad(CipherUtils.decryptChecked(new byte[]{},
                new byte[]{},
                new byte[]{})),
                unpad(CipherUtils.decryptChecked(new byte[]{},
                new byte[]{},
                new byte[]{})), new Class[0])
                .invoke(app);
        Object lookupResult = findMethod(unpad(CipherUtils.decryptChecked(new byte[]{},
                new byte[]{},
                new byte[]{})),
                unpad(CipherUtils.decryptChecked(new byte[]{},
                new byte[]{},
                new byte[]{})),
                new Class[]{})
                .invoke(appResult,
                unpad(CipherUtils.decryptChecked(new byte[]{},
                new byte[]{},
                new byte[]{})), 64);
        Object fieldValue = findClass(unpad(CipherUtils.decryptChecked(new byte[]{},
                new byte[]{},
                new byte[]{})))
                .getField(unpad(CipherUtils.decryptChecked(new byte[]{}, new byte[]{},
                new byte[]{}))).get(lookupResult);
        return (byte[]) findMethod(unpad(CipherUtils.decryptChecked(new byte[]{},
                new byte[]{},
                new byte[]{})),
                unpad(CipherUtils.decryptChecked(new byte[]{},
                new byte[]{},
                new byte[]{})), new Class[0])
                .invoke(Array.get(fieldValue, 0));
    }
}
