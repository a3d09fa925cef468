package com.netease.nieapp.downloadmanagerlibrary;

import java.io.File;

/**
 * Callbacks for one task, run on the main thread. A listener with a key replaces any other
 * listener of the same key on the task, and notifyStarted/notifyStopped skip the key that caused
 * them; the key is null by default and never changes.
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

    public abstract void onStop(DownloadTask task);

    public abstract void onProgress(DownloadTask task, long completed, long total, String speed);

    public abstract void onFinish(DownloadTask task, File file);

    public abstract void onError(DownloadTask task, Exception e);

    public abstract void onCancel(DownloadTask task);
}
