package com.netease.ps.downloadmanager.exception;

/**
 * 下载过程中发生的异常
 */
public class DownloadException extends Exception {
}
