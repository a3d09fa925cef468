/*
 * Builds a reconnect request and sends it to the push service whose action ends in the service
 * version. The domain comes from the app's NETEASE_DOMAIN meta-data. Per-app timestamps and
 * signatures come from the NetEasePushService preferences that PushServiceSystemReceiver updates.
 * All of these are packed, with the device id and the last broadcast and attachment timestamps,
 * through MessageUtils.buildMessage.
 */
package com.netease.pushservice.receiver;

import util.Logger;
import util.MessageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.netease.pushservice.core.PushCommand;

import java.util.Map;
import java.util.Set;

public class PushServiceReconnectReceiver extends BroadcastReceiver {
  private static final String TAG = Logger.tag(PushServiceReconnectReceiver.class);
  
  /* (non-Javadoc)
   * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.debug(TAG, "onReceive()...");
    SharedPreferences sp = context.getSharedPreferences("NetEasePushService", Context.MODE_PRIVATE);
    int result = MessageUtils.getServiceVersion(context);
    String domain = "";
    // If the lookup fails or the key is absent, domain stays empty.
    try {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Set<String> keySet = appInfo.metaData.keySet();
      for (String s : keySet) {
        if (s.equals("NETEASE_DOMAIN")) domain = (String) appInfo.metaData.get(s);
      }
    } catch (PackageManager.NameNotFoundException e) { Logger.error(TAG, "failed to find package name --> namenotfound exception", e); }
    // Example: version 3 gives the action "netease.pomelo.push.messageservice_V3".
    Intent i = new Intent("netease.pomelo.push.messageservice_V" + result);
    Map<String, ?> timestampMap = sp.getAll();
    String timestampStr = "";
    for (String key : timestampMap.keySet()) {
      if (key.startsWith("com.netase.pomelo.timestamp_G3")) {
        String appKey = key.replaceFirst("com.netase.pomelo.timestamp_G3", "");
        // Each stored app key becomes "appKey:timestamp:signature;". Example: "a" with timestamp
        // "5" and signature "s", plus "b" with "7" and no signature, gives "a:5:s;b:7:;".
        timestampStr += appKey + ":" + (String) timestampMap.get(key) + ":" + sp.getString("com.netase.pomelo.signature_G3" + appKey, "") + ";";
      }
    }
    // Strips the final ';', so the example above ends as "a:5:s;b:7:".
    if (!timestampStr.equals("")) timestampStr = timestampStr.substring(0, timestampStr.length() - 1);
    // Each timestamp is prefixed with the domain and defaults to "0", e.g. "d:0" when nothing has
    // been received yet.
    String message = MessageUtils.buildMessage(PushCommand.reconnect2, null, null, MessageUtils.getDeviceId(context),
        domain + ":" + sp.getString("LAST_RECEIVED_MESSAGE_TIMESTAMP", "0"),
        domain + ":" + sp.getString("LAST_ATTACHMENT_MESSAGE_TIMESTAMP", "0"),
        timestampStr);
    i.putExtra("pomelo_reconnect_message", message);
    i.putExtra("pomelo_reconnect_domain", domain);
    context.startService(i);
  }
}
