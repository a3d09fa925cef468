/*
 * Produces an AES key at run time and uses it to decrypt strings. readKey walks a chain of
 * reflective calls that starts from the application instance. The class, method and field names in
 * that chain are themselves decrypted byte arrays, and the chain ends with a byte array taken from
 * the first element of an array field. getReflectedKey caches that array and getDerivedKey caches
 * its MD5. decryptString hashes the derived key plus a caller-supplied suffix into the AES key,
 * decrypts with AES/CBC without padding, then cuts the text out of the plaintext using its last
 * byte. Both caches are static and filled on first use.
 */
package com.netease.nieapp.util;

import com.netease.nieapp.core.NieApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static com.netease.nieapp.util.AppLogger.logException;

/**
 * AES解密工具
 */
public class AesKeyLoader {

    // 利用反射读取的key
    private static byte[] reflectedKey;
    /**
     * MD5 of reflectedKey, filled by getDerivedKey; it stays null while the reflected key cannot
     * be read.
     */
    private static byte[] derivedKey;

    /**
     * 利用反射读取key
     */
    private static byte[] readKey() throws IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        // Each findMethod call gets a class name and a method name decoded with decodeBytes.
        // findMethod returns null when either is missing, and invoking on that null throws
        // NullPointerException, which getReflectedKey does not catch.
        final NieApplication application = NieApplication.getInstance();
        Method method = findMethod(
                decodeBytes(AesCipher.decryptNoPadding(new byte[]{}, new byte
                        []{}, new byte[]{})),
                decodeBytes(AesCipher.decryptNoPadding(new byte[]{}, new byte
                        []{}, new byte[]{})), new Class[0]);
        // The no-argument method runs on the application object, and its result becomes the
        // receiver of the next reflective call.
        Object appResult = method.invoke(application);

        method = findMethod(decodeBytes(AesCipher.decryptNoPadding(new byte[
                        ]{},
                        new byte[]{}, new byte[]{})),
                decodeBytes(AesCipher.decryptNoPadding(new byte[]{}, new byte
                        [
                        ]{}, new byte[]{})),
                new Class[]{});

        String stringArgument = decodeBytes(AesCipher.decryptNoPadding(new byte[]{},
                new byte[]{}, new byte[]{}));

        Object lookupResult = method.invoke(appResult, stringArgument, 64);

        final Class<?> ownerClass = classForName(decodeBytes(AesCipher.decryptNoPadding
                (new byte[]{}, new byte[]{}, new byte[]{})));

        // getField finds only public fields, inherited ones included, and the value is read from
        // lookupResult, so that object must be an instance of ownerClass.
        Field field = ownerClass.getField(
                decodeBytes(AesCipher.decryptNoPadding(new byte[]{}, new byte[]{},
                        new byte[]{})));

        Object arrayValue = field.get(lookupResult);
        method = findMethod(decodeBytes(AesCipher.decryptNoPadding(new
                byte[]{},
                new byte[]{}, new byte[]{})), decodeBytes(AesCipher
                .decryptNoPadding(new byte[]{}, new byte[]{}, new byte
                        []{})), new Class[0]);
        // Array.get reads element 0 of whatever array type the field holds and throws if the array
        // is empty. The method called on that element must return a byte[], or the cast throws
        // ClassCastException.
        byte[] key = (byte[]) method.invoke(Array.get(arrayValue, 0));
        return key;
    }

    /**
     * With NoPadding, data must be a whole number of 16-byte blocks, or doFinal throws
     * IllegalBlockSizeException; that is logged and the result is null. A null iv uses the fixed
     * IV below.
     */
    private static String aesDecrypt(byte[] key, byte[] data, byte[] iv) {
        SecretKeySpec secKeySpec = new SecretKeySpec(key, "AES");
        AlgorithmParameterSpec paramSpec = iv == null ?
                new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}) :
                new IvParameterSpec(iv);

        byte[] decrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secKeySpec, paramSpec);
            decrypted = cipher.doFinal(data);

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException |
                BadPaddingException | InvalidAlgorithmParameterException e) {
            logException(e);
        }
        if (decrypted == null) return null;

        // The last plaintext byte gives the offset where the text starts, and the text ends just
        // before that byte. For 16 decrypted bytes ending in 3, bytes 3 to 14 (12 bytes) become
        // the string, decoded with the platform default charset.
        byte paddingLength = decrypted[decrypted.length - 1];
        String result = new String(decrypted, paddingLength, decrypted.length - paddingLength - 1);
        return result;
    }

    /**
     * Synchronized so the first reflective read happens on one thread at a time. A caught failure
     * returns null and leaves the cache empty, so the next call tries readKey again.
     */
    public static synchronized byte[] getReflectedKey() {

        try {
            if (reflectedKey == null) {
                reflectedKey = readKey();
            }
        } catch (InvocationTargetException | IllegalAccessException
                | NoSuchFieldException ignored) {
            return null;
        }
        return reflectedKey;
    }

    /**
     * Logs and returns null instead of throwing when the class cannot be loaded; findMethod relies
     * on that null.
     */
    public static Class<?> classForName(String name) {
        Class<?> aClass;
        try {
            aClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            logException(e);
            return null;
        }
        return aClass;
    }

    /**
     * Uses the same layout as aesDecrypt: the last byte is the start offset and the text stops
     * before it. A null source gives null.
     */
    private static String decodeBytes(byte[] source) {

        String decodedValue = null;
        if (source != null) {
            int paddingOffset = source[source.length - 1];
            decodedValue = new String(source, paddingOffset, source.length - paddingOffset - 1);
        }
        return decodedValue;
    }

    /**
     * The AES key is MD5 of the derived key followed by b, so for one reflected key the same b
     * always yields the same AES key.
     */
    public static String decryptString(byte[] b, byte[] data, byte[] iv) {
        return decryptConcatenated(new byte[][]{getDerivedKey(), b}, data, iv);
    }

    private static String decryptConcatenated(byte[][] arrays, byte[] data, byte[] iv) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            for (byte[] b : arrays) {
                baos.write(b);
            }
            baos.flush();
        } catch (IOException e) {
            logException(e);
            return null;
        }

        // MD5 always gives 16 bytes, which is an AES-128 key length whatever the lengths of the
        // joined arrays.
        return aesDecrypt(CryptoUtils.md5(baos.toByteArray()), data, iv);
    }

    /**
     * getMethod finds only public methods, inherited ones included. A missing class or method
     * gives null instead of an exception.
     */
    public static Method findMethod(String className, String methodName, Class<?>[] paramTypes) {
        Method method = null;
        Class<?> c = classForName(className);
        if (c != null) {
            try {
                method = c.getMethod(methodName, paramTypes);
            } catch (NoSuchMethodException e) {
                // 找不到方法时返回 null
            }
        }

        return method;
    }

    /**
     * A null reflected key leaves derivedKey null, so a later call tries again.
     */
    public static byte[] getDerivedKey() {
        if (derivedKey == null) {
            byte[] a = getReflectedKey();
            if (a == null) return null;
            derivedKey = CryptoUtils.md5(a);
        }
        return derivedKey;
    }
}
