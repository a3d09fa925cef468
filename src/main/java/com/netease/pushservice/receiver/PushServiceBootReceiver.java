/*
 * Starts the push service whenever its broadcast arrives. The service version from MessageUtils is
 * passed as the pomelo_has_service extra only when it is above 2.
 */
package com.netease.pushservice.receiver;

import util.Logger;
import util.MessageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.pushservice.core.PushMessageService_V2;

public class PushServiceBootReceiver extends BroadcastReceiver {
  private static final String TAG = Logger.tag(PushServiceBootReceiver.class);
  
  /* (non-Javadoc)
   * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.debug(TAG, "onReceive()...");
    int result = MessageUtils.getServiceVersion(context);
    Intent i = PushMessageService_V2.createServiceIntent();
    if (result > 2) i.putExtra("pomelo_has_service", result);
    // The same intent is started whatever the version, so a version of 2 or below still starts the
    // service, just without the extra.
    context.startService(i);
  }
}
