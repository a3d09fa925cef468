package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener
{
  final AlipayPayActivity.OrderTask dialogOwner;

  RetryClickListener(AlipayPayActivity.OrderTask paramOrderTask)
  {
    dialogOwner = paramOrderTask;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    dialogOwner.payActivity.new OrderTask(dialogOwner.payActivity.activity).execute(new Integer[0]);
  }
}
