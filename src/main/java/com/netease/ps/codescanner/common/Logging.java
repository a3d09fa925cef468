/*
 * Level-gated wrapper around android.util.Log that tags each message with the simple name of the
 * class that called into Logging. The level starts at OFF, so nothing is written until setLevel
 * lowers it.
 */
package com.netease.ps.codescanner.common;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logging {
  public static final String getCallerClassName() {
    StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
    for (int i = 1; i < stElements.length; i++) {
        StackTraceElement ste = stElements[i];
        // First frame outside this class is the caller.
        if (stElements[i-1].getClassName().endsWith("common.Logging") && !ste.getClassName().endsWith("common.Logging")  ) {
        	
            // The greedy pattern strips everything up to the last dot, so com.example.Scanner
            // becomes Scanner.
            return  ste.getClassName().replaceAll("^.*\\.","");
        }
    }
    return "Logging";
  }

  public static final void debug(String message) {
    if(isLoggable(LogLevel.DEBUG)) { Log.d(getCallerClassName(), message);}
  }
  public static final void info(String message) {
    if(isLoggable(LogLevel.INFO)) {Log.i(getCallerClassName(), message);}
  }

  public static final void error(String message) {
    if(isLoggable(LogLevel.ERROR)) {Log.e(getCallerClassName(), message);}
  }
  
  private static int level = LogLevel.OFF;
  
  public static final class LogLevel {
    public static final int DEBUG = 0; 
    public static final int INFO = 1; 
    public static final int ERROR = 2; 
    public static final int WARN  = 3;
    public static final int OFF   = 4;
    }
  
  public static void setLevel(int level) {
    Logging.level = level;
  }
  /**
   * A message passes when its level is at or above the set level: after setLevel(INFO), info and
   * error log but debug does not; WARN sits above ERROR, so setLevel(WARN) silences error too.
   */
  public static boolean isLoggable(int msgLevel) {
    return (level <= msgLevel);
  }
  public static void logException(Throwable e) {
	if (isLoggable(LogLevel.ERROR)) {
      StringWriter result = new StringWriter();
      PrintWriter printWriter = new PrintWriter(result);
      e.printStackTrace(printWriter);
      printWriter.flush();
      error(result.toString());
	}
  }
}
