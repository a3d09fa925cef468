package com.netease.ps.downloadmanager.listener;

import com.netease.ps.downloadmanager.DownloadTask;

import java.io.File;

/**
 * A task listener under the names of the service's notifications: a pause is a stop, a completion
 * a success, an error a failure. Starts are not reported.
 */
public abstract class DownloadListener extends DownloadTaskListener {

    public DownloadListener(Object tag) {
        super(tag);
    }

    @Override
    public final void onStart(DownloadTask task) {
        // only the end of a task is reported
    }

    @Override
    public final void onPause(DownloadTask task) {
        onStop(task);
    }

    @Override
    public final void onComplete(DownloadTask task, File file) {
        onSuccess(task, file);
    }

    @Override
    public final void onError(DownloadTask task, Exception exception) {
        onFailure(task, exception);
    }

    public abstract void onStop(DownloadTask task);

    public abstract void onRemove(DownloadTask task);

    public abstract void onSuccess(DownloadTask task, File file);

    public abstract void onFailure(DownloadTask task, Exception e);
}
