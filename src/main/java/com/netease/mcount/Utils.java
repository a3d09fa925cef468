/*
 * Static helpers used across the SDK: time in whole seconds, logging controlled by StatsSdk flags,
 * permission and Wi-Fi checks, stream reading, MessageDigest hashing and hex conversion.
 * readStream is what HttpHelper uses both to build request bodies and to read responses.
 */
package com.netease.mcount;

import android.content.Context;
import android.content.pm.PackageManager;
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
    // Integer division truncates, so 1999 ms gives 1.
    return System.currentTimeMillis() / 1000L;
  }

  public static final void logDebug(String message)
  {
    if (StatsSdk.debugMode)
      Log.d("mcount", message);
  }

  public static void logError(Throwable t)
  {
    // Logs only when StatsSdk.logLevel is at or below Log.ERROR, whose value is 6.
    if (StatsSdk.logLevel <= Log.ERROR)
      Log.e("mcount", t.getMessage(), t);
  }

  public static boolean isWifiConnected(Context context)
  {
    boolean connected;
    // Without the checked permission it logs a debug line and returns false without querying
    // ConnectivityManager.
    if (hasPermission(context, StringDecoder.decode("")))
    {
      NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(StringDecoder.decode(""))).getActiveNetworkInfo();
      // Needs an active, available network whose type name equals the decoded string exactly,
      // including case.
      connected = (networkInfo != null) && (networkInfo.isAvailable()) && (networkInfo.getTypeName().equals(StringDecoder.decode("")));
    }
    else
    {
      logDebug(StringDecoder.decode(""));
      connected = false;
    }
    return connected;
  }

  public static boolean hasPermission(Context context, String permission)
  {
    return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
  }

  public static final byte[] longToBytes(long value)
  {
    byte[] bytes = new byte[8];
    for (int i = 0; i < 8; i++)
      bytes[i] = (byte)(int)(value >>> 8 * (7 - i));
    return bytes;
  }

  public static byte[] readStream(InputStream in)
    throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Reads in 16 KB chunks until read returns -1. The stream is not closed here, so the caller
    // keeps ownership of it.
    byte[] buffer = new byte[16384];
    while (true)
    {
      int i = in.read(buffer, 0, buffer.length);
      if (i == -1)
        break;
      out.write(buffer, 0, i);
    }
    out.flush();
    return out.toByteArray();
  }

  public static byte[] digest(byte[] data)
  {
    MessageDigest messageDigest;
    try
    {
      String str = StringDecoder.decode("");
      messageDigest = MessageDigest.getInstance(str);
    }
    catch (NoSuchAlgorithmException e)
    {
      // Returns null when the algorithm is unavailable, so callers must handle a null digest.
      return null;
    }
    messageDigest.update(data);
    return messageDigest.digest();
  }

  public static String bytesToHex(byte[] bytes)
  {
    StringBuffer hex = new StringBuffer();
    for (int i = 0; i < bytes.length; i++)
    {
      // Bytes below 0x10 give a single hex digit, such as "a" for 0x0A, and for those the decoded
      // prefix string is appended first.
      if (Integer.toHexString(bytes[i] & 0xFF).length() == 1)
      {
        String str = StringDecoder.decode("");
        hex.append(str);
      }
      hex.append(Integer.toHexString(bytes[i] & 0xFF));
    }
    return hex.toString();
  }

  public static byte[] hexToBytes(String hex)
  {
    // Expects an even-length string of hex digits; "a0ff" gives the bytes 0xA0 and 0xFF, stored as
    // -96 and -1. An odd length makes charAt(i + 1) throw StringIndexOutOfBoundsException.
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < hex.length(); i += 2)
      bytes[(i / 2)] = ((byte)((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16)));
    return bytes;
  }
}
