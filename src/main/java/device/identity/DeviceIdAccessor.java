/*
 * Returns the id of the cached device record, or a decoded constant when there is no record or id.
 */
package device.identity;

import android.content.Context;

import text.codec.StringDecoder;

public class DeviceIdAccessor {
	public static String getDeviceId(Context context) {
		DeviceInfo deviceInfo = DeviceIdCache.getRecord(context);
		return (deviceInfo != null && deviceInfo.getDeviceId() != null) ? deviceInfo.getDeviceId() : StringDecoder.decode("");
	}
}
