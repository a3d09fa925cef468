/*
 * Turns a broadcast carrying a JSON array of push messages into system notifications, unless the
 * user has turned pushes off. onReceive parses the array, keeps items of type 1, reads a title
 * plus a nested JSON string holding spec, desc and etc, and sends spec 2 and spec 3 to the two
 * notification builders. Both builders share the static notificationId counter, so each
 * notification posted in this process gets its own id instead of replacing the previous one.
 */
package com.netease.nieapp.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nieapp.GameNewsActivity;
import com.netease.nieapp.MobileGameDetail;
import com.netease.nieapp.R;
import com.netease.nieapp.WebviewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageListener extends BroadcastReceiver {

    private static final int PRIMARY_TAG = 1;
    private static final int SECONDARY_TAG = 2;

    /**
     * Next id passed to NotificationManager.notify. It starts at 1 and rises after every post by
     * either builder. Because it is static, it starts over only when the class is loaded again.
     */
    private static int notificationId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The setting defaults to true, so pushes are shown unless false has been stored under
        // allow_message_push.
        if (!context.getSharedPreferences("com.netease.nieapp.setting",
                Context.MODE_PRIVATE).getBoolean("allow_message_push", true)) {
            return;
        }
        String message = intent.getStringExtra("message");
        JSONArray messageArray;
        try {
            // A payload that cannot be parsed as an array drops the whole broadcast without
            // posting anything.
            messageArray = new JSONArray(message);
        } catch (JSONException e) {
            return;
        }

        int length = messageArray.length();
        for (int i = 0; i < length; i++) {
            // The try is per item, so a malformed or incomplete item is skipped and the loop goes
            // on with the next one.
            try {
                JSONObject item = messageArray.getJSONObject(i);
                // Items of any other type, SECONDARY_TAG included, are ignored.
                if (item.getInt("type") == PRIMARY_TAG) {
                    JSONObject messageJson = item.getJSONObject("message");
                    String title = messageJson.getString("title");
                    // content is a JSON string inside the message object, so it is parsed a second
                    // time; e.g. {"spec":3,"desc":"d","etc":42} gives a news notification for news
                    // id 42 with d as its text.
                    JSONObject content = new JSONObject(messageJson.getString("content"));
                    // spec, desc and etc must all be present, and spec and etc must be readable as
                    // ints. A missing key throws and skips the item, even when spec matches no
                    // case. An unknown spec posts nothing and uses no id.
                    int spec = content.getInt("spec");
                    String desc = content.getString("desc");
                    int etc = content.getInt("etc");
                    // spec 2 opens a game's detail page, spec 3 a news page
                    switch (spec) {
                        case 2: {
                            showGameDetailNotification(context, title, desc, etc);
                        }
                            break;

                        case 3: {
                            showNewsNotification(context, title, desc, etc);
                        }
                            break;

                    }
                }
            } catch (JSONException e) {
                // ignore
            }
        }
    }

    /**
     * Posts a notification that opens WebviewActivity on the detail URL built from newsId when
     * tapped. The desc text serves as both the ticker and the body.
     */
    private void showNewsNotification(Context context, String title,
                                      String tickerText, int newsId) {
        Intent intent = new Intent(context, WebviewActivity.class);
        // A distinct action per call makes each Intent unequal to earlier ones. Without it,
        // getActivity with request code 0 and FLAG_UPDATE_CURRENT would return the same
        // PendingIntent and overwrite the extras of a notification still on screen.
        intent.setAction(System.currentTimeMillis() + "");
        Bundle bundle = new Bundle();
        bundle.putString("url", GameNewsActivity.buildDetailUrl(newsId));
        bundle.putBoolean("is_push_msg", true);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        Notification notification = new Notification(R.drawable.icon, title,
                System.currentTimeMillis());
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Tapping the notification removes it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.ledARGB = 0xFFFF00FF;
        notification.tickerText = tickerText;
        notification.setLatestEventInfo(context, title, tickerText,
                PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE)).notify(
                notificationId, notification);
        // Raised only after notify, so the id just used is never handed out again in this process.
        notificationId++;
    }

    /**
     * Same notification setup as showNewsNotification, but a tap opens MobileGameDetail with the
     * game id under key id and no title extra.
     */
    private void showGameDetailNotification(Context context, String title,
                                            String tickerText, int gameId) {
        Intent intent = new Intent(context, MobileGameDetail.class);
        intent.setAction(System.currentTimeMillis() + "");
        Bundle bundle = new Bundle();
        bundle.putInt("id", gameId);
        bundle.putBoolean("is_push_msg", true);
        intent.putExtras(bundle);
        Notification notification = new Notification(R.drawable.icon, title,
                System.currentTimeMillis());
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.ledARGB = 0xFFFF00FF;
        notification.tickerText = tickerText;
        notification.setLatestEventInfo(context, title, tickerText,
                PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE)).notify(
                notificationId, notification);
        notificationId++;
    }

}
