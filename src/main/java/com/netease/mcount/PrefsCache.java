package com.netease.mcount;

import android.content.Context;
import android.content.SharedPreferences;

import text.codec.StringDecoder;

public class PrefsCache
{
  private Context context;

  public PrefsCache(Context paramContext)
  {
    this.context = paramContext;
  }

  private SharedPreferences getPrefs()
  {
    return this.context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
  }

  public final String getCachedValue()
  {
    return getPrefs().getString(StringDecoder.decode(""), "");
  }

  public final void setCachedValue(String paramString)
  {
    SharedPreferences.Editor localEditor = getPrefs().edit();
    localEditor.putInt(StringDecoder.decode(""), 1);
    localEditor.putString(StringDecoder.decode(""), paramString);
    localEditor.commit();
  }
}
