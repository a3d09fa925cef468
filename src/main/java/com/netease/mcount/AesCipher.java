/*
 * Derives an AES key from hex text and uses it to encrypt or decrypt byte arrays with a 16-byte
 * IV. The convenience pair encrypt/decrypt runs deriveKey on the password first and uses an IV
 * built from a decoded string. The raw pair encryptAes/decryptAes takes a ready key and IV. Any
 * checked cryptographic failure makes them return null rather than throw, so callers must check
 * for null.
 */
package com.netease.mcount;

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

/** AES加密与解密 */
public class AesCipher {

	/** 把密钥使用伪随机算法转出一个新的密钥 */
	public static byte[] deriveKey(String password) {
		// Utils.hexToBytes produces the bytes that are scrambled in place and returned.
		byte[] key = Utils.hexToBytes(password);
		byte xor = 0x7f;
		for (int i = 0; i < key.length; i++) {
			// Each byte is multiplied as an int, XORed with the previous output byte (0x7f for the
			// first), then truncated to a byte, so every output byte depends on all earlier ones;
			// e.g. input byte 1 gives 60863847, whose low byte 0x67 XOR 0x7f is 0x18, which then
			// seeds the next byte.
			key[i] = (byte) (xor ^ key[i] * 60863847);
			xor = key[i];
		}
		return key;
	}

	/** 采用AES加密算法对数据加密 */
	public static byte[] encrypt(byte[] data, String password) {
		// The key, IV and algorithm must match those in decrypt, or the cache file written here
		// cannot be read back.
		return encryptAes(deriveKey(password), data, StringDecoder.decode("").getBytes());
	}

	/** 采用AES加密算法对数据加密 */
	@SuppressLint("TrulyRandom")
	public static byte[] encryptAes(byte[] raw, byte[] data, byte[] iv) {
		byte[] encrypted;
		SecretKeySpec keySpec = new SecretKeySpec(raw, StringDecoder.decode(""));
		IvParameterSpec iv_spec=null;
		// A null IV falls back to sixteen zero bytes, so encryption and decryption agree whenever
		// both pass null.
		if(iv==null){
			iv_spec = new IvParameterSpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		}else{
			iv_spec= new IvParameterSpec(iv);
		}
		try {
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv_spec);
			encrypted = cipher.doFinal(data);
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (NoSuchPaddingException e) {
			return null;
		} catch (InvalidKeyException e) {
			return null;
		} catch (IllegalBlockSizeException e) {
			return null;
		} catch (BadPaddingException e) {
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			return null;
		}
		return encrypted;
	}

	/** 采用AES加密算法对数据解密 */
	public static byte[] decrypt(byte[] encrypted, String password) {
		// Mirrors encrypt with the same derived key and IV.
		return decryptAes(deriveKey(password), encrypted, StringDecoder.decode("").getBytes());
	}

	/** 采用AES加密算法对数据解密 */
	public static byte[] decryptAes(byte[] raw, byte[] encrypted, byte[] iv) {
		byte[] original;
		SecretKeySpec keySpec = new SecretKeySpec(raw, StringDecoder.decode(""));
		IvParameterSpec iv_spec=null;
		if(iv==null){
			iv_spec = new IvParameterSpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		}else{
			iv_spec= new IvParameterSpec(iv);
		}
		try {
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
			cipher.init(Cipher.DECRYPT_MODE, keySpec, iv_spec);
			original = cipher.doFinal(encrypted);
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (NoSuchPaddingException e) {
			return null;
		} catch (InvalidKeyException e) {
			return null;
		} catch (IllegalBlockSizeException e) {
			return null;
		} catch (BadPaddingException e) {
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			return null;
		}
		return original;
	}
}
