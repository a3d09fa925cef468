/*
 * Returns a random UUID for each install. It is kept in private SharedPreferences and cached in a
 * static field after the first call.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import text.codec.StringDecoder;

public class DeviceUuid {

    private static final String UUID_FILE = "uuid.data";

    private static final String UUID_KEY = "uuid";

    private static String cachedUuid;

    public static String getUuid(Context context) {

        if (cachedUuid == null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                    StringDecoder.decode(""), Context.MODE_PRIVATE);
            cachedUuid = prefs.getString(StringDecoder.decode(""), null);
            // On first use a random UUID is made and saved with apply, which writes
            // asynchronously. Later calls return the cached value without reading preferences.
            if (cachedUuid == null) {
                cachedUuid = UUID.randomUUID().toString();
                prefs.edit().putString(StringDecoder.decode(""), cachedUuid).apply();
            }
        }

        return cachedUuid;
    }
}
