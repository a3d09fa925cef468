package com.netease.ps.downloadmanager.QD0QD;

/**
 * 下载状态异常
 */
public class DownloadStateException extends Exception {
}
