/*
 * Click handler for the left result button. It forwards to ResultView.onRetry, the same action the
 * back key takes.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
  final ResultView owner;

  RefreshClickListener(ResultView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.onRetry();
  }
}
