/*
 * Provides symmetric encryption with hex conversion. encrypt and decrypt derive a 128-bit key from
 * a seed string through generateKey. They run a block cipher with a zero-filled IV through
 * aesEncrypt or aesDecrypt, and use hexToBytes or toHex at the edges. Both public entry points
 * return null on any failure instead of throwing.
 */
package app.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import text.codec.StringDecoder;

public class CryptoUtil {

	public CryptoUtil() {
	}

	public static final String emptyValue = "";

	/**
	 * Despite the parameter names, the bytes of key are what gets encrypted, and content only
	 * seeds the key. The result is the hex ciphertext, or null if any step throws, including when
	 * an argument is null.
	 */
	public static String encrypt(String content, String key) {
		byte[] byteMi = null;
		byte[] byteContent = null;
		try {
			byteContent = key.getBytes();
			byteMi = generateKey(content.getBytes());
			byteContent = aesEncrypt(byteMi, byteContent);
		} catch (Exception ex) {
			
			ex.printStackTrace();
			byteContent = null;
		}
		String AES_str = null;
		if (byteContent != null)
			AES_str = toHex(byteContent);
		return AES_str;
	}

	/**
	 * Mirrors encrypt: key holds the hex ciphertext and content seeds the key. It recovers the
	 * text only when given the same content used to encrypt and generateKey yields the same key
	 * for it. Any failure returns null without logging.
	 */
	public static String decrypt(String content, String key) {
		String decryptStr = null;
		try {
			byte[] byteMi = content.getBytes();
			byte[] byteContent = hexToBytes(key);
			byteMi = generateKey(byteMi);
			byteContent = aesDecrypt(byteMi, byteContent);
			decryptStr = new String(byteContent);
		} catch (Exception e) {
		}
		return decryptStr;
	}

	// Derives a 128-bit key from a seeded SecureRandom
	private static byte[] generateKey(byte[] seed) throws Exception {
		KeyGenerator kgen = KeyGenerator.getInstance(StringDecoder
				.decode(""));
		SecureRandom sr = SecureRandom.getInstance(StringDecoder
				.decode(""), StringDecoder
				.decode(""));
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}

	private static byte[] aesEncrypt(byte[] raw, byte[] clear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(""));
		Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
		// The IV is a block-sized array of zeros, the same one aesDecrypt builds, so both
		// directions agree.
		byte[] IV = new byte[cipher.getBlockSize()];
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(IV));
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	private static byte[] aesDecrypt(byte[] raw, byte[] encrypted)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(""));
		Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
		byte[] IV = new byte[cipher.getBlockSize()];
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(IV));
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}

	public static String fromHex(String hex) {
		return new String(hexToBytes(hex));
	}

	// Parses each pair of hex digits into one byte
	public static byte[] hexToBytes(String hex) {
		// An odd trailing digit is dropped, and a non-hex pair throws NumberFormatException; for
		// example "0aff" gives {10, -1}.
		int byteLen = hex.length() / 2;
		byte[] ret = new byte[byteLen];
		for (int i = 0; i < byteLen; i++) {
			ret[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
		}
		return ret;
	}
	
	public static String toHex(byte buf[]) {
		String out = emptyValue;
		// A null array returns emptyValue instead of throwing.
		if (buf == null)
			return out;
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHext(result, buf[i]);
		}

		out = result.toString();
		return out;
	}

	private static void appendHext(StringBuffer sbHex, byte b) {
		StringDecoder.decode("");
		// Writes two characters per byte, high nibble first, each one indexing a decoded digit
		// string; byte 0xA5 uses indices 10 then 5.
		sbHex
				.append(
						StringDecoder
								.decode("")
								.charAt(
										(b >> 4) & 0xf))
				.append(
						StringDecoder.decode("").charAt(b & 0xf));
	}
}
