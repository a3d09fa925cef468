package com.netease.nieapp.util;

/**
 * One static count shared by every caller in the process.
 */
public class SharedCounter {
  private static int count = 0;

  public static int getCount() {
    return count;
  }

  public static void setCount(int count) {
    SharedCounter.count = count;
  }

}
