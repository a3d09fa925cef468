/*
 * Wraps CryptoUtil encryption of ids under one fixed key and makes random 24-letter ids.
 */
package device.identity;

import java.util.Random;

import text.codec.StringDecoder;
import android.util.Base64;
import app.util.CryptoUtil;

/**
 * Tool for encoding an id
 */
public class IdEncoder {
	private static Random random = new Random();
	private String encodingKey = StringDecoder.decode("");

	/**
	 * Constructor
	 */
	public IdEncoder() {
		// The key passed to CryptoUtil is the Base64 text of the decoded key's bytes.
		encodingKey = Base64.encodeToString(encodingKey.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * Raw bytes are Base64-encoded first, so the cipher always receives text.
	 */
	public String encodeBytes(byte[] data) {
		String input = Base64.encodeToString(data, Base64.NO_WRAP);
		return CryptoUtil.encrypt(encodingKey, input);
	}

	public String encode(String id) {
		return CryptoUtil.encrypt(encodingKey, id);
	}

	public String decode(String encodedId) {
		return CryptoUtil.decrypt(encodingKey, encodedId);
	}

	/**
	 * Generates an id of 24 UPPER characters
	 * 
	 * @return An id of 24 UPPER characters
	 */
	public static String generateRandomId() {
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < 24; i++) {
			// nextInt(25) yields 0 to 24, so the characters range from 'A' (65) to 'Y' (89).
			int value = random.nextInt(25);
			buff.append((char) (65 + value));
		}

		return buff.toString();
	}
}
