/*
 * Runnable that sends the initial device report through a new Reporter. Only ReportException is
 * caught, and it is just logged at debug level, so that failure does not reach the thread running
 * the task.
 */
package com.netease.mcount;

import android.content.Context;

import text.codec.StringDecoder;

final class ReportTask
  implements Runnable
{
  final Context context;

  ReportTask(Context context)
  {
    this.context = context;
  }

  public void run()
  {
    try
    {
      new Reporter(this.context).sendInit();
      return;
    }
    catch (ReportException e)
    {
      Utils.logDebug(StringDecoder.decode(""));
    }
  }
}
