/*
 * Declares the card-number view that CardNumber implements: prefix and tail access, extra text,
 * and the masked form with its mode.
 */
package com.unionpay.mobile.android.model;

public abstract interface CardNumberFormat
{
  public abstract String getPrefix();

  public abstract String getTail();

  public abstract void setExtra(String extra);

  public abstract String getMaskedNumber();

  public abstract int getMaskMode();
}
