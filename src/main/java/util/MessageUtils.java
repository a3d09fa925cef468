/*
 * Static helpers for a push client. They build a command's topic and JSON message and parse
 * received JSON into a PushMessage. They also derive a device id, read versions and counts of
 * installed and running push services from a class-name suffix, pick random delays and indexes,
 * and fetch a URL's body. The methods share only the Random instance and the LocalStore files they
 * read and write. buildMessage fills a command's keys in order, and parseMessage wraps a top-level
 * array under "messages" so PushMessage always receives an object.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.provider.Settings;

import com.netease.pushservice.core.PushCommand;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import pushmessage.PushMessage;

/**
 * Messages, topics and device facts of the push service.
 */
public class MessageUtils {
    /**
     * Class-name prefix of the versioned push service; the text after it is parsed as the version,
     * so a name ending in 3 counts as version 3.
     */
    private static final String SERVICE_PREFIX = "com.netease.pushservice.core.PushMessageService_V";
    private static final Random random = new Random();

    public static String buildTopic(PushCommand command, String domain) {
        // Joins with a slash and the command's string form, so domain "d" and a command printing
        // as X give "d/X".
        return domain + "/" + command;
    }

    /**
     * The JSON message of a command: the set of ids (if any) under the command's first key, then
     * the values under the following keys, then the entries of flags.
     */
    public static String buildMessage(PushCommand command, Map flags, Set ids, String... values) {
        JSONObject message = new JSONObject();
        String[] keys = command.keys;
        // One counter runs through both loops, so with ids the first value lands under keys[1];
        // without ids it lands under keys[0].
        int k = 0;
        try {
            if (ids != null) {
                message.put(keys[k++], new JSONArray(ids));
            }
            // Values beyond the keys left are dropped: with 3 keys, ids present and 4 values, only
            // the first 2 values are written.
            for (int i = 0; i < values.length && k < keys.length; i++) {
                message.put(keys[k++], values[i]);
            }
            if (flags != null) {
                for (Iterator it = flags.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Flags are put last, and JSONObject.put replaces an existing name, so a flag
                    // sharing a command key overwrites that value.
                    message.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // On failure the entries put so far are still returned as text, never null.
            Logger.error("MessageUtils", "build message failed --> JSON exception", e);
        }
        return message.toString();
    }

    public static PushMessage parseMessage(PushCommand command, String message) {
        JSONObject content;
        try {
            // Leading whitespace is trimmed before the check, so " [..]" is still wrapped under
            // "messages".
            content = message.trim().startsWith("[")
                    ? new JSONObject().put("messages", new JSONArray(message))
                    : new JSONObject(message);
        } catch (JSONException e) {
            Logger.error("MessageUtils", "parse message failed --> JSON exception", e);
            // Unparsable text yields a PushMessage over an empty object rather than null.
            content = new JSONObject();
        }
        return new PushMessage(content);
    }

    /** ANDROID_ID, or else an id made once and kept in the shared store. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls back to the stored id, and a new one is made only if
        // none is stored.
        if (id == null || id.length() == 0) {
            id = LocalStore.get("device.dat", "deviceId");
            if (id == null) {
                // A random UUID without hyphens, 32 hex characters, is stored so later calls
                // return the same id.
                id = UUID.randomUUID().toString().replace("-", "");
                LocalStore.put("device.dat", "deviceId", id);
            }
        }
        return id;
    }

    /** The highest version of the push service that an installed app declares, 0 if none. */
    public static int getServiceVersion(Context context) {
        int highest = 0;
        // Every installed package is scanned with its services; packages declaring none are
        // skipped.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES)) {
            if (info.services == null) {
                continue;
            }
            for (ServiceInfo service : info.services) {
                if (service.name.startsWith(SERVICE_PREFIX)) {
                    try {
                        // A suffix of "12" gives 12; a suffix that is not a plain integer, such as
                        // "12a", throws and is skipped.
                        highest = Math.max(highest, Integer.parseInt(service.name.substring(SERVICE_PREFIX.length())));
                    } catch (NumberFormatException e) {
                        // not a versioned service
                    }
                }
            }
        }
        return highest;
    }

    public static boolean hasLargerVersionService(Context context) {
        // True only when some installed app declares version 3 or higher.
        return getServiceVersion(context) > 2;
    }

    /** The push services running now, of every version. */
    public static int countServices(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int count = 0;
        // Counts by prefix alone without parsing a suffix, so an unversioned name with the prefix
        // counts too.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().startsWith(SERVICE_PREFIX)) {
                count++;
            }
        }
        return count;
    }

    /** The domains that apps registered with the service. */
    public static Set<String> getRegisteredSet() {
        return LocalStore.values("register_domain.dat");
    }

    public static int randomDelay(int max) {
        // Gives 1 to max inclusive, for example 1 to 5 for max 5; zero or negative max gives 0.
        return max <= 0 ? 0 : random.nextInt(max) + 1;
    }

    public static int randomIndex(int size) {
        // Gives 0 to size - 1; Random.nextInt throws IllegalArgumentException when size is not
        // positive.
        return random.nextInt(size);
    }

    /** The body of a GET, or "" when it fails. */
    public static String fetchUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200, other 2xx codes included, gives "".
            if (connection.getResponseCode() != 200) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies until a read returns 0 or -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server names.
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a 10-second connect or read timeout, is
            // logged and gives "".
            Logger.error("MessageUtils", "fetch " + url + " failed", e);
            return "";
        }
    }
}
