/*
 * Records push state from service broadcasts in the NetEasePushService preferences, chosen by the
 * topic extra. It keeps the newest broadcast and attachment timestamps and stores per-app
 * timestamps from specify messages. On cancel_bindack it removes an app's timestamp and signature.
 */
package com.netease.pushservice.receiver;

import util.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.netease.pushservice.core.PushCommand;

public class PushServiceSystemReceiver extends BroadcastReceiver {
  private static final String TAG = Logger.tag(PushServiceSystemReceiver.class);
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.debug(TAG, "onReceive()...");
    SharedPreferences sp = context.getSharedPreferences("NetEasePushService", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    String topic = intent.getStringExtra("topic");
    String msg = intent.getStringExtra("message");
    // Enum valueOf throws IllegalArgumentException for a topic that is not a PushCommand constant
    // name.
    PushCommand tpc = PushCommand.valueOf(topic);
    switch(tpc) {
    case broadcast:
      //只保存最近的时间戳
      String timestamp = sp.getString("LAST_RECEIVED_MESSAGE_TIMESTAMP", "0");
      // Comparing as longs makes "100" newer than "99", which string order would get wrong.
      if (Long.parseLong(msg) > Long.parseLong(timestamp)) {
        editor.putString("LAST_RECEIVED_MESSAGE_TIMESTAMP", msg);
        editor.commit();
      }
      break;
    case cancel_bindack:
      // Here msg is the app key whose stored entries are cleared.
      editor.remove("com.netase.pomelo.signature_G3" + msg);
      editor.remove("com.netase.pomelo.timestamp_G3" + msg);
      editor.commit();
      break;
    case specify:
      // msg has the form "appKey/timestamp". Example: "k/42" stores "42" under the timestamp
      // prefix plus "k"; anything after a second '/' is ignored.
      editor.putString("com.netase.pomelo.timestamp_G3" + msg.split("/")[0], msg.split("/")[1]);
      editor.commit();
      break;
    case attachment:
      //只保存最近的时间戳
      String t = sp.getString("LAST_ATTACHMENT_MESSAGE_TIMESTAMP", "0");
      if (Long.parseLong(msg) > Long.parseLong(t)) {
        editor.putString("LAST_ATTACHMENT_MESSAGE_TIMESTAMP", msg);
        editor.commit();
      }
      break;
    default:
      break;
    }
  }
}
