/*
 * Builds and posts a status-bar notification from a JSON message. It reads a nested object for
 * title and text, and a further options object whose three string values switch on default sound,
 * vibration and lights. A missing key throws JSONException, which is logged, and then no
 * notification is shown.
 */
package app.packet;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import text.codec.StringDecoder;

public class NotificationHelper {
    private static final String tag = Logger.tagFor(NotificationHelper.class);

    public static void showNotification(Context context, int port, String content) {
        String title = "";
        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.getJSONObject(StringDecoder.decode(""));
            String title2 = data.getString(StringDecoder.decode(""));
            String payloadText = data.getString(StringDecoder.decode(""));
            JSONObject payloadOptions = data.getJSONObject(StringDecoder.decode(""));
            String payloadTitle = payloadOptions.getString(StringDecoder.decode(""));
            // Each option is on only when its string equals the expected decoded value; the
            // variable named payloadTitle holds the sound option.
            boolean sound = payloadTitle.equals(StringDecoder.decode(""));
            boolean vibrate = payloadOptions.getString(StringDecoder.decode("")).equals(StringDecoder.decode(""));
            boolean light = payloadOptions.getString(StringDecoder.decode("")).equals(StringDecoder.decode(""));
            // An empty or absent title falls back to the app label; labelRes 0 means there is no
            // label resource, so the title stays empty.
            if (title2 != null && !title2.equals("")) {
                title = title2;
            } else {
                int n = context.getApplicationInfo().labelRes;
                if (n != 0) {
                    title = context.getString(n);
                }
            }
            NotificationCompat.Builder version = new NotificationCompat.Builder(context).setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(payloadText).setTicker(payloadText).setWhen(System.currentTimeMillis()).setAutoCancel(true);
            // The bits match NotificationCompat's DEFAULT_SOUND 1, DEFAULT_VIBRATE 2 and
            // DEFAULT_LIGHTS 4; sound and lights without vibration give 5.
            int flags = 0;
            if (sound) {
                flags = 1;
            }
            if (vibrate) {
                flags |= 2;
            }
            if (light) {
                flags |= 4;
            }
            version.setDefaults(flags);
            String packageName = context.getPackageName();
            // Tapping the notification opens the app's launch activity; FLAG_IMMUTABLE keeps
            // receivers from altering the intent.
            Intent activityIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE);
            version.setContentIntent(contentIntent);
            ((NotificationManager) context.getSystemService(StringDecoder.decode(""))).notify(DeviceInfoUtils.pickInRange(port), version.build());
            Logger.verbose(tag, StringDecoder.decode(""), true);
        } catch (JSONException e) {
            Logger.error(tag, StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
        }
    }
}
