/*
 * Checked exception whose text lives in its own public field; the no-argument constructor sets
 * that field to an empty string.
 */
package com.netease.mcount;

public final class ReportException extends Exception
{
  public String message;

  public ReportException()
  {
    this.message = "";
  }

  public ReportException(String message)
  {
    this.message = message;
  }
}
