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

  EventTask(String paramString, HashMap paramHashMap, Context paramContext)
  {
    this.eventName = paramString;
    this.params = paramHashMap;
    this.context = paramContext;
  }

  public void run()
  {
    if (StatsSdk.handler == null)
    {
      HandlerThread localHandlerThread = new HandlerThread(StringDecoder.decode(""));
      localHandlerThread.start();
      StatsSdk.handler = new Handler(localHandlerThread.getLooper());
    }
    CacheRecord localCacheRecord = new CacheRecord();
    localCacheRecord.eventName = this.eventName;
    localCacheRecord.eventKey = "" + Utils.currentTimeSeconds();
    if (this.params != null)
      localCacheRecord.payload = StatsSdk.convertParams(this.params);
    else
      localCacheRecord.payload = null;
    CacheUploader.saveRecord(this.context, localCacheRecord);
  }
}
