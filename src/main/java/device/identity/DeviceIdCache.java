/*
 * Builds one DeviceInfo record per process and keeps it in a static field. getRecord returns that
 * record, and creates it through createRecord on the first call that passes a context.
 * createRecord asks DeviceIdManager for the id and strips one trailing suffix character. It then
 * fills in the device and subscriber values, the current time and an Adler-32 checksum.
 */
package device.identity;

import android.content.Context;

import java.util.zip.Adler32;

import text.codec.StringDecoder;
import app.util.DeviceUtil;
import app.util.TextUtil;

public class DeviceIdCache {
	static final byte VERSION = 0x01;
	private static DeviceInfo instance = null;
	static final Object LOCK = new Object();
	static String KEY = StringDecoder.decode("");
	/**
	 * Adler-32 over the five fields passed through a decoded format string; stays 0 for a null
	 * record or an empty formatted string.
	 */
	static long computeChecksum(DeviceInfo deviceInfo) {
		long result = 0;
		if (deviceInfo != null) {
			String data = String.format(StringDecoder.decode(""), deviceInfo.getDeviceId(), deviceInfo.getFallbackSeed(), deviceInfo.getTimestamp(), deviceInfo.getSerial(), deviceInfo.getSeed());
			if (!TextUtil.isNullOrEmpty(data)) {
				Adler32 adler32 = new Adler32();
				adler32.reset();
				adler32.update(data.getBytes());
				result = adler32.getValue();
			}
		}
		
		return result;
	}
	
	private static DeviceInfo createRecord(Context context) {
		DeviceInfo deviceInfo = null;
		if (context != null) {
			new DeviceInfo();
			synchronized (LOCK) {
				DeviceIdManager manager = DeviceIdManager.getInstance(context);
				String rawId = manager.getDeviceId();
				if (!TextUtil.isNullOrEmpty(rawId)) {
					String deviceId = rawId;
					if (deviceId.endsWith(StringDecoder.decode(""))) {
						deviceId = deviceId.substring(0, deviceId.length() - 1);
					}

					deviceInfo = new DeviceInfo();
					
					long timestamp = System.currentTimeMillis();
					String fallbackSeed = DeviceUtil.getDeviceId(context);
					String serial = DeviceUtil.getSubscriberId(context);

					deviceInfo.setFallbackSeed(fallbackSeed);
					deviceInfo.setSeed(fallbackSeed);
					deviceInfo.setTimestamp(timestamp);
					deviceInfo.setSerial(serial);
					deviceInfo.setDeviceId(deviceId);
					// The checksum is computed last, so it covers every field set above.
					deviceInfo.setChecksum(computeChecksum(deviceInfo));
				}
			}
		}
		
		return deviceInfo;
	}
	
	public synchronized static DeviceInfo getRecord(Context context){
		DeviceInfo result = null;
		if (instance != null) {
			result = instance;
		} else {
			// A null context, or a null result from createRecord, leaves instance null, so the
			// next call tries again.
			if(context != null){
				result = createRecord(context);
				instance = result;
			}
		}

		return result;
	}
}
