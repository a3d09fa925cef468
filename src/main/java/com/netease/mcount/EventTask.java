/*
 * Turns one logged event into a stored cache record when run: it stamps the record with the
 * current time in seconds, converts any parameters through StatsSdk.convertParams, and hands the
 * record to CacheUploader.saveRecord. It also creates the shared StatsSdk background handler the
 * first time any task runs.
 */
package com.netease.mcount;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

import text.codec.StringDecoder;

final class EventTask
  implements Runnable
{
  final Context context;
  final String eventName;
  final HashMap params;

  EventTask(String eventName, HashMap params, Context context)
  {
    this.eventName = eventName;
    this.params = params;
    this.context = context;
  }

  public void run()
  {
    // The handler is built only when absent, on a newly started HandlerThread whose looper it
    // posts to; later runs reuse it.
    if (StatsSdk.handler == null)
    {
      HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
      thread.start();
      StatsSdk.handler = new Handler(thread.getLooper());
    }
    CacheRecord record = new CacheRecord();
    record.eventName = this.eventName;
    // The key is the timestamp in whole seconds written as a decimal string, so Reporter can parse
    // it back with Long.valueOf.
    record.eventKey = "" + Utils.currentTimeSeconds();
    if (this.params != null)
      record.payload = StatsSdk.convertParams(this.params);
    else
      record.payload = null;
    CacheUploader.saveRecord(this.context, record);
  }
}
