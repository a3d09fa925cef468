/*
 * Returns the device identifier for an Android context by delegating to DeviceIdAccessor.
 */
package app.context;

import android.content.Context;

import device.identity.DeviceIdAccessor;

public class ContextUtil {
    public static String getDeviceInfo(Context context) {
        return DeviceIdAccessor.getDeviceId(context);
    }
}
