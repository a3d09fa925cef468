/*
 * Sends messages to Android's Log under a tag taken from the calling class, gated by one static
 * threshold; each method checks isLoggable before it walks the stack for the tag.
 */
package com.netease.nieapp.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppLogger {

  // Levels: 0 debug, 1 info, 2 warning, 3 error; higher values disable logging
  private static int logLevel = 5;

  public static void logError(String message) {
    if (isLoggable(3)) {
      Log.e(getCallerTag(), message);
    }
  }

  public static void logWarning(String message) {
    if (isLoggable(2)) {
      Log.w(getCallerTag(), message);
    }
  }

  public static void logInfo(String message) {
    if (isLoggable(1)) {
      Log.i(getCallerTag(), message);
    }
  }

  public static boolean isLoggable(int priority) {
    // With level 2, warnings and errors pass while info and debug are dropped.
    return logLevel <= priority;
  }

  public static String getCallerTag() {
    final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
    for (int i = 1; i < elements.length; i++) {
      if (elements[i-1].getClassName().equals(AppLogger.class.getName())
          && ! elements[i].getClassName().equals(AppLogger.class.getName())) {
        // Strips the package, so com.example.Foo yields Foo; the first frame past the logger's own
        // frames is the caller.
        return elements[i].getClassName().replaceAll("^.*\\.", "");
      }
    }
    return "Logging";
  }

  public static void setLogLevel(int logLevel) {
    AppLogger.logLevel = logLevel;
  }

  public static final void logDebug(String message) {
    if (isLoggable(0)) {
      Log.d(getCallerTag(), message);
    }
  }

  public static void logException(Throwable th) {
    if (isLoggable(3)) {
      final StringWriter result = new StringWriter();
      th.printStackTrace(new PrintWriter(result));
      result.flush();
      logError(result.toString());
    }
  }
}
