/*
 * Supplies device and subscriber identifiers from the telephony service. It falls back to a random
 * 16-byte id from generateId whenever the lookup fails or gives nothing.
 */
package app.util;

import android.content.Context;
import android.util.Base64;
import android.telephony.TelephonyManager;

import java.util.Random;

import text.codec.StringDecoder;

public class DeviceUtil {

	public static final String generateId() {
		int secs = (int) (System.currentTimeMillis() / 1000);
		int moreBits = (int) System.nanoTime();
		int machineId = (new Random()).nextInt();
		int num = (new Random()).nextInt();
		byte[] bytes = IntByteConverter.toBytes(secs);
		byte[] moreBytes =IntByteConverter.toBytes(moreBits);
		byte[]  machineBytes=IntByteConverter.toBytes(machineId);
		byte[] numBytes=IntByteConverter.toBytes(num);
		// Layout is seconds since the epoch, the low 32 bits of nanoTime, then two random ints,
		// each big-endian; Base64 of 16 bytes is always 24 characters.
		byte[] buf = new byte[16];

		System.arraycopy(bytes, 0, buf, 0, 4);
		System.arraycopy(moreBytes, 0, buf, 4, 4);
		System.arraycopy(machineBytes, 0, buf, 8, 4);
		System.arraycopy(numBytes, 0, buf, 12, 4);
		return Base64.encodeToString(buf, Base64.NO_WRAP);
	}

	public static String getDeviceId(Context ctx) {
		String did = null;
		
		try {
			
			if (ctx != null) {
				TelephonyManager tm = (TelephonyManager) ctx
						.getSystemService(StringDecoder.decode(""));
				did = tm != null ? tm.getDeviceId() : null;
			}
		} catch (Exception e) {
		}
		// A null context, a missing service, an exception or an empty id all lead here, so the
		// fallback differs on every call.
		if (TextUtil.isNullOrEmpty(did))
			did = generateId();
		return did;
	}

	public static String getSubscriberId(Context ctx) {
		String did = null;
		try {
			if (ctx != null) {
				TelephonyManager tm = (TelephonyManager) ctx
						.getSystemService(StringDecoder.decode(""));
				did = tm != null ? tm.getSubscriberId() : null;
			}
		} catch (Exception e) {
		}
		if (TextUtil.isNullOrEmpty(did))
			did = generateId();
		return did;
	}
}
