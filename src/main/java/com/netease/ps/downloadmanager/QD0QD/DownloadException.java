package com.netease.ps.downloadmanager.QD0QD;

/**
 * 下载过程中发生的异常
 */
public class DownloadException extends Exception {
}
