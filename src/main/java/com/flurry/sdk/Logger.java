/*
 * Static logging front end over android.util.Log with two separate gates. The level-named helpers
 * print only when logging is enabled and the priority reaches the configured level. log() and
 * logWithThrowable() print only when verbose mode is on, regardless of the enabled flag or the
 * level. Both paths end in printChunked, which splits long messages into slices of at most 4000
 * characters.
 */
package com.flurry.sdk;

import text.codec.StringDecoder;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {

  private static final int DEFAULT_MAX_CHUNK_LENGTH = 4000;

  private static boolean disabled = false;
  /**
   * Minimum priority for the level-named helpers; with the default WARN (5), error() at ERROR (6)
   * prints and debug() at DEBUG (3) is dropped.
   */
  private static int level = Log.WARN;
  private static boolean verbose = false;

  public static void disable() {
    disabled = true;
  }

  public static void enable() {
    disabled = false;
  }

  public static int getLevel() {
    return level;
  }

  public static boolean isVerbose() {
    return verbose;
  }

  public static void setLevel(int level) {
    Logger.level = level;
  }

  public static void setVerbose(boolean verbose) {
    Logger.verbose = verbose;
  }

  public static void debug(String tag, String message) {
    logIfEnabled(Log.DEBUG, tag, message);
  }

  public static void errorWithStackTrace(String tag, String message, Throwable throwable) {
    logWithThrowableIfEnabled(Log.ERROR, tag, message, throwable);
  }

  public static void error(String tag, String message) {
    logIfEnabled(Log.ERROR, tag, message);
  }

  public static void info(String tag, String message) {
    logIfEnabled(Log.INFO, tag, message);
  }

  public static void verbose(String tag, String message) {
    logIfEnabled(Log.VERBOSE, tag, message);
  }

  public static void warn(String tag, String message) {
    logIfEnabled(Log.WARN, tag, message);
  }

  public static void logWithThrowable(int priority, String tag, String message,
      Throwable throwable) {
    logVerboseWithThrowable(priority, tag, message, throwable);
  }

  public static void log(int priority, String tag, String message) {
    logVerbose(priority, tag, message);
  }

  private static void logWithThrowableIfEnabled(int priority, String tag, String message,
      Throwable throwable) {
    // The stack trace is appended after a newline, so it can spill into later 4000-character
    // slices.
    logIfEnabled(priority, tag, message + '\n' + Log.getStackTraceString(throwable));
  }

  private static void logIfEnabled(int priority, String tag, String message) {
    if (!disabled && level <= priority) {
      printChunked(priority, tag, message);
    }
  }

  private static void logVerboseWithThrowable(int priority, String tag, String message,
      Throwable throwable) {
    logVerbose(priority, tag, message + '\n' + Log.getStackTraceString(throwable));
  }

  private static void logVerbose(int priority, String tag, String message) {
    if (verbose) {
      printChunked(priority, tag, message);
    }
  }

  private static void printChunked(int priority, String tag, String message) {
    // Outside verbose mode every line is printed under one fixed decoded tag instead of the
    // caller's.
    tag = (verbose) ? tag : StringDecoder.decode("");
    // Null or empty messages give length 0, so the loop never runs and nothing is printed.
    int messageLength = (TextUtils.isEmpty(message)) ? 0 : message.length();
    int chunkStart = 0;
    int chunkEnd;
    int maxChunkLength = DEFAULT_MAX_CHUNK_LENGTH;

    while (chunkStart < messageLength) {
      // A 9000-character message prints as slices [0,4000), [4000,8000) and [8000,9000).
      chunkEnd = (maxChunkLength > messageLength - chunkStart)
          ? messageLength
          : chunkStart + maxChunkLength;
      // Log.println returns the number of bytes written; a non-positive result skips the remaining
      // slices.
      if (Log.println(priority, tag, message.substring(chunkStart, chunkEnd)) <= 0) {
        break;
      }

      chunkStart = chunkEnd;
    }
  }
}
