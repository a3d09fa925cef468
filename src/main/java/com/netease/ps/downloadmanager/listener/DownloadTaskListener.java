/*
 * Base class for callbacks on a download task's lifecycle. Each event has its own method, which
 * receives the task along with progress counts and a speed string, the exception, or the finished
 * file. An optional tag, null when none is given, is stored with the listener.
 */
package com.netease.ps.downloadmanager.listener;

import com.netease.ps.downloadmanager.DownloadTask;

import java.io.File;

public abstract class DownloadTaskListener {

    private Object tag;

    public DownloadTaskListener() {
        this(null);
    }

    public DownloadTaskListener(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public abstract void onStart(DownloadTask task);

    public abstract void onProgress(DownloadTask task, long progress, long total, String speed);

    public abstract void onPause(DownloadTask task);

    public abstract void onCancel(DownloadTask task);

    public abstract void onError(DownloadTask task, Exception exception);

    public abstract void onComplete(DownloadTask task, File file);

}
