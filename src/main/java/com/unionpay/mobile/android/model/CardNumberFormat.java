package com.unionpay.mobile.android.model;

public abstract interface CardNumberFormat
{
  public abstract String getPrefix();

  public abstract String getTail();

  public abstract void setExtra(String paramString);

  public abstract String getMaskedNumber();

  public abstract int getMaskMode();
}
