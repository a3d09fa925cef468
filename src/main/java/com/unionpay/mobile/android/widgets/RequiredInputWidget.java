/*
 * Plain input widget that is valid only when its text is non-empty; all other behaviour comes from
 * BaseInputWidget.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;

import org.json.JSONObject;

public final class RequiredInputWidget extends BaseInputWidget
{
  public RequiredInputWidget(Context context, int i, JSONObject o)
  {
    super(context, i, o, 1022);
  }

  @Override
  public final boolean isValid()
  {
    return getText().length() != 0;
  }
}
