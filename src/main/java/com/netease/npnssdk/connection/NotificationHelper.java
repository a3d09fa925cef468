/*
 * Turns a JSON push message into a system notification that opens the app's launcher activity when
 * tapped. The title, content and the sound, vibrate and LED switches come from the nested body
 * object. A missing key or malformed JSON is logged, and no notification is shown.
 */
package com.netease.npnssdk.connection;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
	private static final String logTag = Logger.tagFor(NotificationHelper.class);
	
	public static void showNotification(Context context, int id, String body) {
		try{
			JSONObject jsonBody = new JSONObject(body);
			JSONObject msgBody = jsonBody.getJSONObject("body");
			String title = msgBody.getString("title");
			String content = msgBody.getString("content");
			JSONObject notifyType = msgBody.getJSONObject("notifyType");
			// Only the exact string "true" turns a feature on; "TRUE" or "1" leave it off.
			boolean sound = notifyType.getString("sound").equals("true") ? true : false;
			boolean vibrate = notifyType.getString("vibrate").equals("true") ? true : false;
			boolean led = notifyType.getString("LED").equals("true") ? true : false;
			
		
			// An empty title falls back to the app's label, or stays empty if the app declares
			// none.
			if (title == null || title.equals("")) {
				int labelRes = context.getApplicationInfo().labelRes;;
				  if (labelRes == 0) {
				      title = "";
				   } else {
				      title = context.getString(labelRes);
				   }
			}
		    
			
			int icon = context.getApplicationInfo().icon;
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
			    .setSmallIcon(icon)
			    .setContentTitle(title)
			    .setContentText(content)
			    .setTicker(content)
			    .setWhen(System.currentTimeMillis())
			    .setAutoCancel(true);
			    
			// Starts with no defaults and ORs in each enabled feature, so sound plus LED gives
			// DEFAULT_SOUND | DEFAULT_LIGHTS.
			int mode = 0;
			if (sound) {
				mode = mode | Notification.DEFAULT_SOUND;
			}
			if (vibrate) {
				mode = mode | Notification.DEFAULT_VIBRATE;
			}
			if (led) {
				mode = mode | Notification.DEFAULT_LIGHTS;
			}
			builder.setDefaults(mode);
			String pkgName = context.getPackageName();
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE));
			
			NotificationManager notifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
		    // The id passes through modInRange, so messages with the same id replace each other's
		    // notification.
		    notifyMgr.notify(DeviceInfo.modInRange(id), builder.build());
		    
		    Logger.verbose(logTag, "show the notification on the notification drawer!", true);
		} catch(JSONException e) {
			Logger.error(logTag, "JSONException:"+e.getMessage());
			e.printStackTrace();
		}
	}
}
