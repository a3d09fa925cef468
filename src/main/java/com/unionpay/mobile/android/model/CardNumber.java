/*
 * Holds a card number split into prefix, middle and tail strings, and builds a masked display form
 * and a joined text form from them. The no-argument constructor leaves all three parts null.
 * getMaskedNumber and toString therefore expect an instance built through the four-argument
 * constructor, and getMaskedNumber also needs a tail of at least four characters.
 */
package com.unionpay.mobile.android.model;

import text.codec.StringDecoder;

public final class CardNumber implements CardNumberFormat
{
  @Override
  public final void setExtra(String extra)
  {
    this.extra = extra;
  }

  /**
   * Text set through setExtra; getMaskedNumber appends it only in a non-zero mask mode and only
   * when it is non-empty.
   */
  private String extra;
  private int groupSize = 2;
  private int maskMode = 0;
  private String prefix = null;
  private String middle = null;
  private String tail = null;

  public CardNumber()
  {
    this.prefix = null;
    this.middle = null;
    this.tail = null;
  }

  private CardNumber(String prefix, String middle, String tail)
  {
    this.prefix = prefix;
    this.middle = middle;
    this.tail = tail;
  }

  @Override
  public final String getPrefix()
  {
    return this.prefix;
  }

  @Override
  public final String getTail()
  {
    return this.tail;
  }

  // Mode 0 joins the middle part with the last four characters of the tail;
  // otherwise the first and last four characters of the tail are joined and the extra text is appended.
  @Override
  public final String getMaskedNumber()
  {
    String str = "";
    // A null tail throws NullPointerException here; a tail shorter than four characters makes
    // substring(i - 4) throw StringIndexOutOfBoundsException. Example: tail "12345678" has i = 8,
    // so substring(4) gives "5678".
    int i = this.tail.length();
    if (this.maskMode == 0)
      str = this.middle + StringDecoder.decode("") + this.tail.substring(i - 4);
    else {
        // For tail "1234567890", i = 10, so this joins "1234" and "7890" around the separator.
        str = this.tail.substring(0, 4) + StringDecoder.decode("") + this.tail.substring(i - 4);

      if ((this.extra != null) && (this.extra.length() > 0))
        str = str + String.format(StringDecoder.decode(""), new Object[] { this.extra });
    }
    return str;
  }

  @Override
  public final int getMaskMode()
  {
    return this.maskMode;
  }

  @Override
  public final String toString()
  {
    // String concatenation turns a null part into the text "null" instead of throwing.
    return this.prefix + StringDecoder.decode("") + this.middle + StringDecoder.decode("") + this.tail;
  }

  /**
   * Delegates to the private constructor; the char argument is ignored.
   */
  public CardNumber(String prefix, String middle, String tail, char unused)
  {
    this(prefix, middle, tail);
  }
}
