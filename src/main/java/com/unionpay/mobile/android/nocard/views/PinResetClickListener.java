/*
 * Dialog listener for the PIN view: it closes the dialog and sets the view's state back to 0.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class PinResetClickListener implements View.OnClickListener
{
  final PinInputView owner;

  PinResetClickListener(PinInputView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.dismissDialog();
    this.owner.state = 0;
  }
}
