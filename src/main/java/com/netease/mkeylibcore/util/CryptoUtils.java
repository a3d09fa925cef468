/*
 * Static crypto and encoding helpers: random bytes, stream reading, digests, symmetric and
 * key-based encryption, hex and Base64 conversion, certificate key extraction, and mapping error
 * codes to messages. Algorithm names, format templates and messages all come from
 * StringDecoder.decode calls. Failures from the Java crypto APIs are logged through Logger and
 * turned into a null return instead of being thrown, so callers must check for null.
 * hashStringToHex chains hashString into toHex.
 */
package com.netease.mkeylibcore.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import text.codec.StringDecoder;
import com.netease.mkeylibcore.core.CodedException;

public class CryptoUtils {

    /**
     * Codes 1 through 8 each map to their own decoded message; any other code, including zero or a
     * negative code, gets the default message.
     */
    public static final String toMessage(CodedException e) {
        String text;
        switch (e.getCode()) {
        case 1: {
            text = StringDecoder.decode("");
            break;
        }
        case 2: {
            text = StringDecoder.decode("");
            break;
        }
        case 3: {
            text = StringDecoder.decode("");
            break;
        }
        case 4: {
            text = StringDecoder.decode("");
            break;
        }
        case 5: {
            text = StringDecoder.decode("");
            break;
        }
        case 6: {
            text = StringDecoder.decode("");
            break;
        }
        case 7: {
            text = StringDecoder.decode("");
            break;
        }
        case 8: {
            text = StringDecoder.decode("");
            break;
        }
        default: {
            text = StringDecoder.decode("");
            break;
        }
        }
        return text;
    }

    /**
     * Formats in two passes. First, the decoded template is filled with a flag string (only when
     * left is true, otherwise empty) and min, which yields a new pattern. Second, that pattern
     * formats s. Both passes use the English locale, so the output does not depend on the device
     * locale.
     */
    public static String formatString(String s, int min, boolean left) {
        String fmt1 = StringDecoder.decode("");
        return String.format(Locale.ENGLISH,
                String.format(Locale.ENGLISH, fmt1, left ? StringDecoder.decode("") : "", min), s);
    }

    /**
     * Creates a new SecureRandom on each call. A length of 0 returns an empty array, and a
     * negative length fails at array allocation.
     */
    public static byte[] randomBytes(int length) {
        SecureRandom random = new SecureRandom();
        byte[] data = new byte[length];
        random.nextBytes(data);
        return data;
    }

    /**
     * Copies the stream in reads of at most 16384 bytes until read returns -1, appending only
     * nRead bytes each time. For example, a 20000-byte stream may arrive as 16384 bytes and then
     * 3616. The stream is not closed here; the caller still owns it.
     */
    public static byte[] readAllBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[16384];
        while ((nRead = is.read(data, 0, data.length)) != -1) {
            bos.write(data, 0, nRead);
        }
        bos.flush();
        return bos.toByteArray();
    }

    /**
     * Returns null when the decoded digest algorithm is unavailable. getBytes() uses the platform
     * default charset, so a given string hashes the same only where that charset agrees.
     */
    public static byte[] hashString(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(""));
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
            return null;
        }
        digest.update(text.getBytes());
        return digest.digest();
    }

    /**
     * The transformation is a decoded prefix followed by padding, so padding supplies the rest of
     * the transformation string. Any of the caught failures, such as a key that does not fit the
     * cipher, is logged and gives null.
     */
    @SuppressLint("TrulyRandom")
    public static byte[] encryptWithKey(Key key, byte[] plain, String padding) {
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode("") + padding);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(plain);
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
        } catch (IllegalStateException e) {
            Logger.logException(e);
        } catch (ArithmeticException e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Same digest as hashString, applied to raw bytes, so no charset conversion takes place.
     */
    public static byte[] hashBytes(byte[] data) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(""));
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
            return null;
        }
        digest.update(data);
        return digest.digest();
    }

	/**
	 * The raw key bytes are wrapped in a SecretKeySpec under a decoded algorithm name. A key
	 * length the cipher rejects surfaces at init as InvalidKeyException and results in null.
	 */
	public static byte[] encryptAes(byte[] key, byte[] plain, String padding) {
        SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(""));
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode("") + padding);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(plain);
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
        } catch (IllegalStateException e) {
            Logger.logException(e);
        } catch (ArithmeticException e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Masking with 0xFF maps each signed byte into 0 to 255. For example, byte -1 becomes 255,
     * which prints as "ff" rather than a sign-extended value. Bytes whose hex form has a single
     * digit, such as 10 giving "a", get the decoded prefix appended first.
     */
    public static String toHex(byte[] byteData) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            if (Integer.toHexString(0xFF & byteData[i]).length() == 1) {
                sb.append(StringDecoder.decode(""));
            }
            sb.append(Integer.toHexString(0xFF & byteData[i]));
        }
        return sb.toString();
    }

    /**
     * Every two characters form one byte: the first digit is shifted left by 4 and the second is
     * added. For example, "1f" gives (1 << 4) + 15 = 31. The output length is hex.length() / 2.
     */
    public static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length(); i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * Mirrors encryptAes in decrypt mode with the same key wrapping and transformation prefix. A
     * wrong key or corrupted input typically shows up as BadPaddingException, which is logged and
     * returns null.
     */
    public static byte[] decryptAes(byte[] key, byte[] cipher, String padding) {
        SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(""));
        try {
            Cipher c = Cipher.getInstance(StringDecoder.decode("") + padding);
            c.init(Cipher.DECRYPT_MODE, keySpec);
            return c.doFinal(cipher);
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
        } catch (IllegalStateException e) {
            Logger.logException(e);
        } catch (ArithmeticException e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * Parses a single certificate from certData using a factory of the decoded type and returns
     * its public key. It returns null when parsing throws CertificateException.
     */
    public static PublicKey parsePublicKey(byte[] certData) {
        PublicKey key = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance(StringDecoder.decode(""));
            ByteArrayInputStream bais = new ByteArrayInputStream(certData);
            Certificate cert = cf.generateCertificate(bais);
            key = cert.getPublicKey();
        } catch (CertificateException e) {
            Logger.logException(e);
        }
        return key;
    }

    /**
     * Uses Android's Base64 with the DEFAULT flags. Malformed input makes the decoder throw
     * IllegalArgumentException, which is not caught here.
     */
    public static byte[] base64Decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static String hashStringToHex(String s) {
        return toHex(hashString(s));
    }
}
