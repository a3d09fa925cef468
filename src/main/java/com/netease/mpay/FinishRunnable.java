/*
 * A Runnable that, when run, finishes the activity held by the given MobileLoginController.
 */
package com.netease.mpay;

class FinishRunnable implements Runnable
{
  final MobileLoginController activityHost;

  FinishRunnable(MobileLoginController controller)
  {
    activityHost = controller;
  }
  
  @Override
  public void run()
  {
    activityHost.activity.finish();
  }
}
