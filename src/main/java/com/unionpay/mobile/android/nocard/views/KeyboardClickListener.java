/*
 * Click handler for the primary link widget on the PIN page. It hides the custom keyboard and then
 * the system soft input for this window, and only then opens the result page with the widget's
 * link text and link target.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import text.codec.StringDecoder;

final class KeyboardClickListener
  implements View.OnClickListener
{
  final PinInputView owner;

  KeyboardClickListener(PinInputView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.inputView.hideKeyboard();
    ((InputMethodManager)this.owner.context.getSystemService(StringDecoder.decode(""))).hideSoftInputFromWindow(this.owner.getWindowToken(), 0);
    this.owner.gotoResultPage(this.owner.primaryWidget.getLinkText(), this.owner.primaryWidget.getLinkTarget());
  }
}
