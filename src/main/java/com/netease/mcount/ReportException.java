package com.netease.mcount;

public final class ReportException extends Exception
{
  public String message;

  public ReportException()
  {
    this.message = "";
  }

  public ReportException(String paramString)
  {
    this.message = paramString;
  }
}
