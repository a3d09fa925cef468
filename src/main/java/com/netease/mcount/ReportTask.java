package com.netease.mcount;

import android.content.Context;

import text.codec.StringDecoder;

final class ReportTask
  implements Runnable
{
  final Context context;

  ReportTask(Context paramContext)
  {
    this.context = paramContext;
  }

  public void run()
  {
    try
    {
      new Reporter(this.context).sendInit();
      return;
    }
    catch (ReportException localReportException)
    {
      Utils.logDebug(StringDecoder.decode(""));
    }
  }
}
