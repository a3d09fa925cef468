/*
 * Stores and reads one string value in a private SharedPreferences file; Reporter reads it when
 * constructed and sends it as its mcountId.
 */
package com.netease.mcount;

import android.content.Context;
import android.content.SharedPreferences;

import text.codec.StringDecoder;

public class PrefsCache
{
  private Context context;

  public PrefsCache(Context context)
  {
    this.context = context;
  }

  private SharedPreferences getPrefs()
  {
    return this.context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
  }

  public final String getCachedValue()
  {
    // Returns an empty string when nothing has been stored yet.
    return getPrefs().getString(StringDecoder.decode(""), "");
  }

  public final void setCachedValue(String value)
  {
    SharedPreferences.Editor editor = getPrefs().edit();
    // An int of 1 is written next to the value under its own key; commit writes synchronously, so
    // both are saved when this returns.
    editor.putInt(StringDecoder.decode(""), 1);
    editor.putString(StringDecoder.decode(""), value);
    editor.commit();
  }
}
