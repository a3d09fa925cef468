package com.netease.mpay;

class FinishRunnable implements Runnable
{
  final MobileLoginController activityHost;

  FinishRunnable(MobileLoginController paramMobileLoginController)
  {
    activityHost = paramMobileLoginController;
  }
  
  @Override
  public void run()
  {
    activityHost.activity.finish();
  }
}
