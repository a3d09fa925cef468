package com.netease.ps.downloadmanager.exception;

/**
 * 下载状态异常
 */
public class DownloadStateException extends Exception {
}
