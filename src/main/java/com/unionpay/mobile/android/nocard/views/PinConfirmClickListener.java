/*
 * Confirm button of the PIN input view. It does nothing while a dialog is open. Otherwise it
 * checks the collected fields and then each optional widget in turn, showing the first error
 * found. Valid input shows progress and is either submitted for payment or first sent through a
 * pre-submit command.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.languages.Strings;
import com.unionpay.mobile.android.upviews.WidgetContainer;

final class PinConfirmClickListener implements View.OnClickListener
{
  final PinInputView owner;

  PinConfirmClickListener(PinInputView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    if (!this.owner.hasDialog())
    {
      this.owner.inputView.hideKeyboard();
      WidgetContainer.ResultHolder result = this.owner.inputView.collectResult();
      if (!result.isSuccess())
        this.owner.showInfo(result.message);
      else if ((this.owner.primaryWidget != null) && (!this.owner.primaryWidget.isValid()))
        this.owner.showInfo(this.owner.primaryWidget.getErrorMessage());
      else if ((this.owner.extraWidget != null) && (!this.owner.extraWidget.isValid()))
        this.owner.showInfo(this.owner.extraWidget.getErrorMessage());
      else {
        String message = result.message;
        this.owner.dialog.showProgress(Strings.current.loadingText);
          // A non-empty pre-submit command disables the view. Without a PIN step the command is
          // sent with the field data and state 2 is set; with one, the data goes straight to
          // submitPayment.
          if ((this.owner.model.preSubmitCommand != null) && (this.owner.model.preSubmitCommand.length() > 0))  {
              this.owner.enabled = false;
              if (!this.owner.needPin) {
      this.owner.state = 2;
              this.owner.engine.sendRequest(this.owner.model.preSubmitCommand, message);
              }
              else {
                  this.owner.submitPayment(message);
              }
          }
      else {
              this.owner.submitPayment(message);
          }
}
    }
  }
}
