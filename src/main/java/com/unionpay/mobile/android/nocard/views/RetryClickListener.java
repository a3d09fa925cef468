/*
 * Retry button in PinInputView's failure alert. It closes the alert, shows progress and resubmits
 * the container's current result message, which restarts token fetching and polling.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.languages.Strings;

final class RetryClickListener implements View.OnClickListener
{
  final PinInputView owner;

  RetryClickListener(PinInputView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.dismissDialog();
    this.owner.dialog.showProgress(Strings.current.loadingText);
    this.owner.submitPayment(this.owner.inputView.collectResult().message);
  }
}
