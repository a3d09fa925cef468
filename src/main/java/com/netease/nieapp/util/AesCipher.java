/*
 * Encrypts and decrypts byte arrays with AES in CBC mode. encrypt and decrypt derive a key from
 * the hashed device id through deriveKey, and use defaultIv with PKCS5 padding, so data from
 * encrypt reads back with decrypt only while that id stays the same. The overloads that take key
 * and iv let callers supply both, and they use sixteen zero bytes when iv is null. Cipher
 * exceptions are caught and yield null.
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

public class AesCipher {
	/**
	 * Sixteen bytes, the block size that AES in CBC mode needs for an IV; only encrypt and decrypt
	 * use it.
	 */
	private static final byte[] defaultIv = new byte[] {
			0x7e, 0x0c, (byte) 0xcb, 0x56, 0x1c, 0x3a, (byte) 0x82, 0x7d,
			(byte) 0xb4, 0x66, 0x76, (byte) 0xcd, (byte) 0xe8, (byte) 0x8c, 0x0b, 0x39
	};

	/**
	 * The input length must be a multiple of 16 bytes, or doFinal fails and null is returned; the
	 * output is as long as the input, and any padding bytes stay in it.
	 */
	public static byte[] decryptNoPadding(byte[] key, byte[] cipherText, byte[] iv) {
		SecretKeySpec keyspec = new SecretKeySpec(key, "AES");

		IvParameterSpec ivSpec = (iv == null) ?
				new IvParameterSpec(new byte[] {
						0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
						0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				}) : new IvParameterSpec(iv);

		byte[] decryptedText = null;

		try {
			Cipher aesCipher;
			aesCipher = Cipher.getInstance("AES/CBC/NoPadding");
			aesCipher.init(Cipher.DECRYPT_MODE, keyspec, ivSpec);
			decryptedText = aesCipher.doFinal(cipherText);
		} catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
				| NoSuchPaddingException | IllegalBlockSizeException
				| InvalidKeyException | BadPaddingException e) {
			AppLogger.logException(e);
		}

		return decryptedText;
	}

	public static byte[] decrypt(byte[] cipherText) {
		return decryptWithKeyString(cipherText, DeviceIdUtils.getHashedDeviceId());
	}

	private static byte[] decryptWithKeyString(byte[] cipherText, String keyString) {
		byte[] key = deriveKey(keyString);
		return decryptPkcs5(key, cipherText, defaultIv);
	}

	/**
	 * A wrong key, a wrong IV or altered data usually fails here as BadPaddingException, which
	 * also returns null.
	 */
	public static byte[] decryptPkcs5(byte[] key, byte[] cipherText, byte[] iv) {
		SecretKeySpec keyspec = new SecretKeySpec(key, "AES");

		IvParameterSpec ivSpec = (iv == null) ?
				new IvParameterSpec(new byte[] {
						0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
						0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				}) : new IvParameterSpec(iv);

		byte[] decryptedText = null;

		try {
			Cipher aesCipher;
			aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			aesCipher.init(Cipher.DECRYPT_MODE, keyspec, ivSpec);
			decryptedText = aesCipher.doFinal(cipherText);
		} catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
				| NoSuchPaddingException | IllegalBlockSizeException
				| InvalidKeyException | BadPaddingException e) {
			AppLogger.logException(e);
		}

		return decryptedText;
	}

	// Decodes the hex key string and scrambles each byte with the previous result.
	private static byte[] deriveKey(String keyString) {
		// The key is as long as the decoded hex, so it must come to 16, 24 or 32 bytes for AES to
		// accept it; the exception for a null decode propagates out of encrypt and decrypt.
		byte[] key = CryptoUtils.fromHex(keyString);
		if (key == null) {
			throw new IllegalStateException();
		} else {
			byte xor = 0x7f;
			for (int i = 0; i < key.length; i++) {
				// Only the low byte of the product survives the cast, and each mask is the
				// previous output byte. For a first byte 0x01 the low byte is 0x67, which gives
				// 0x7f ^ 0x67 = 0x18, and 0x18 then masks the next byte.
				key[i] = (byte) (xor ^ ((byte)(key[i] * 60863847)));
				xor = key[i];
			}
			return key;
		}
	}

	public static byte[] encrypt(byte[] plainText) {
		return encryptWithKeyString(plainText, DeviceIdUtils.getHashedDeviceId());
	}

	private static byte[] encryptWithKeyString(byte[] plainText, String keyString) {
		byte[] key = deriveKey(keyString);
		return encryptPkcs5(key, plainText, defaultIv);
	}

	public static byte[] encryptPkcs5(byte[] key, byte[] plainText, byte[] iv) {
		SecretKeySpec keyspec = new SecretKeySpec(key, "AES");

		IvParameterSpec ivSpec = (iv == null) ?
			new IvParameterSpec(new byte[] {
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			}) : new IvParameterSpec(iv);

		byte[] encryptedText = null;

		try {
			Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			aesCipher.init(Cipher.ENCRYPT_MODE, keyspec, ivSpec);
			// PKCS5 padding always adds 1 to 16 bytes, so 20 input bytes give 32 and 16 input
			// bytes give 32 too; on any exception null is returned.
			encryptedText = aesCipher.doFinal(plainText);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException
				| InvalidKeyException | IllegalBlockSizeException
				| BadPaddingException | InvalidAlgorithmParameterException e) {
		}

		return encryptedText;
	}
}
