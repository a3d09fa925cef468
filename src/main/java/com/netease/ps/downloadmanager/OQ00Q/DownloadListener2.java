package com.netease.ps.downloadmanager.OQ00Q;

import com.netease.ps.downloadmanager.DownloadTask;

import java.io.File;

/**
 * Callbacks for one task's lifecycle. The tag is any caller value, null by default, and is never
 * changed.
 */
public abstract class DownloadListener2 {

    private Object tag;

    public DownloadListener2() {
        this(null);
    }

    public DownloadListener2(Object tag) {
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
