package device.identity;

import text.codec.StringDecoder;
import android.util.Base64;
import app.util.CryptoUtil;
import app.util.TextUtil;

/**
 * Tool for decoding an encrypted id
 */
public class IdDecoder {
	private String key = StringDecoder.decode("");

	/**
	 * Constructor
	 */
	public IdDecoder() {
		key = Base64.encodeToString(key.getBytes(), Base64.DEFAULT);
	}

	/**
	 * @param encodedId the encrypted id
	 * @return a decoded id
	 */
	public String decode(String encodedId) {
		return CryptoUtil.decrypt(key, encodedId);
	}
	
	public String decodeToText(String encodedId){
		String result = null;
		String decoded = decode(encodedId);
		if(!TextUtil.isNullOrEmpty(decoded)){
			try{
				byte[] value = Base64.decode(decoded, Base64.DEFAULT);
				result = new String(value);
			}
			catch(IllegalArgumentException e){
				//exception from Base64
			}
		}
		return result;
	}
}
