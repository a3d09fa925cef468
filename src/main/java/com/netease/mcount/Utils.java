package com.netease.mcount;

import android.content.Context;
import android.util.Log;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import text.codec.StringDecoder;

public class Utils
{
  public static long currentTimeSeconds()
  {
    return System.currentTimeMillis() / 1000L;
  }

  public static final void logDebug(String paramString)
  {
    if (StatsSdk.debugMode)
      Log.d("mcount", paramString);
  }

  public static void logError(Throwable paramThrowable)
  {
    if (StatsSdk.logLevel <= Log.ERROR)
      Log.e("mcount", paramThrowable.getMessage(), paramThrowable);
  }

  public static boolean isWifiConnected(Context paramContext)
  {
    boolean bool;
    if (hasPermission(paramContext, StringDecoder.decode("")))
    {
      NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(StringDecoder.decode(""))).getActiveNetworkInfo();
      bool = (localNetworkInfo != null) && (localNetworkInfo.isAvailable()) && (localNetworkInfo.getTypeName().equals(StringDecoder.decode("")));
    }
    else
    {
      logDebug(StringDecoder.decode(""));
      bool = false;
    }
    return bool;
  }

  public static boolean hasPermission(Context paramContext, String paramString)
  {
    return paramContext.getPackageManager().checkPermission(paramString, paramContext.getPackageName()) == 0;
  }

  public static final byte[] longToBytes(long paramLong)
  {
    byte[] arrayOfByte = new byte[8];
    for (int i = 0; i < 8; i++)
      arrayOfByte[i] = (byte)(int)(paramLong >>> 8 * (7 - i));
    return arrayOfByte;
  }

  public static byte[] readStream(InputStream paramInputStream)
    throws IOException
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    byte[] arrayOfByte = new byte[16384];
    while (true)
    {
      int i = paramInputStream.read(arrayOfByte, 0, arrayOfByte.length);
      if (i == -1)
        break;
      localByteArrayOutputStream.write(arrayOfByte, 0, i);
    }
    localByteArrayOutputStream.flush();
    return localByteArrayOutputStream.toByteArray();
  }

  public static byte[] digest(byte[] paramArrayOfByte)
  {
    MessageDigest localMessageDigest;
    try
    {
      String str = StringDecoder.decode("");
      localMessageDigest = MessageDigest.getInstance(str);
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      return null;
    }
    localMessageDigest.update(paramArrayOfByte);
    return localMessageDigest.digest();
  }

  public static String bytesToHex(byte[] paramArrayOfByte)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    for (int i = 0; i < paramArrayOfByte.length; i++)
    {
      if (Integer.toHexString(paramArrayOfByte[i] & 0xFF).length() == 1)
      {
        String str = StringDecoder.decode("");
        localStringBuffer.append(str);
      }
      localStringBuffer.append(Integer.toHexString(paramArrayOfByte[i] & 0xFF));
    }
    return localStringBuffer.toString();
  }

  public static byte[] hexToBytes(String paramString)
  {
    byte[] arrayOfByte = new byte[paramString.length() / 2];
    for (int i = 0; i < paramString.length(); i += 2)
      arrayOfByte[(i / 2)] = ((byte)((Character.digit(paramString.charAt(i), 16) << 4) + Character.digit(paramString.charAt(i + 1), 16)));
    return arrayOfByte;
  }
}
