/*
 * Dialog button handler that retries an order by building and executing a new OrderTask for the
 * same pay activity, instead of running the old task again.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener
{
  final AlipayPayActivity.OrderTask dialogOwner;

  RetryClickListener(AlipayPayActivity.OrderTask orderTask)
  {
    dialogOwner = orderTask;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialogOwner.payActivity.new OrderTask(dialogOwner.payActivity.activity).execute(new Integer[0]);
  }
}
