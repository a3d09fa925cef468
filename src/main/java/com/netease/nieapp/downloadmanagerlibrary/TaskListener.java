package com.netease.nieapp.downloadmanagerlibrary;

import java.io.File;

/**
 * Callbacks for one download task. The key names the listener's owner: a task keeps one listener
 * per key, and the owner that pauses or deletes a task is not told of it again.
 */
public abstract class TaskListener {

    private final Object key;

    public TaskListener() {
        this(null);
    }

    public TaskListener(Object key) {
        this.key = key;
    }

    public Object getKey() {
        return key;
    }

    public abstract void onStart(DownloadTask task);

    public abstract void onProgress(DownloadTask task, long completed, long total, String speed);

    public abstract void onPause(DownloadTask task);

    public abstract void onCancel(DownloadTask task);

    public abstract void onFailure(DownloadTask task, Exception e);

    public abstract void onSuccess(DownloadTask task, File file);
}
