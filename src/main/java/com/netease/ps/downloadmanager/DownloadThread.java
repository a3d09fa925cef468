/*
 * A polling loop for the download service. While threadStarted is true, it moves tasks from the
 * manager's waiting list to its downloading list up to parallelDownloadCount, then sleeps 100 ms.
 * When both lists are empty it posts scheduleStop to the manager's handler. startTask builds each
 * task's notification and hands that builder to the listener the service creates.
 */
package com.netease.ps.downloadmanager;

import android.support.v4.app.NotificationCompat;

/**
 * Runs while the service is started: moves waiting tasks to downloading, as many as the global
 * config allows at once, starts them with the service's notification listener, and asks the
 * service to stop once nothing is left to download.
 */
final class DownloadThread extends Thread {

    private final DownloadService service;

    DownloadThread(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        DownloadManager manager = service.downloadManager;
        // The loop checks the flag every 100 ms, so it only stops on the first pass after the flag
        // is cleared, or when interrupted.
        while (service.threadStarted) {
            // The manager's lock is held while both lists are read and changed, so tasks moved by
            // one pass stay consistent.
            synchronized (manager) {
                // Example: with parallelDownloadCount 2, one task downloading and three waiting,
                // one task is moved and two stay waiting.
                while (!manager.getWaitingTasks().isEmpty() && manager.getDownloadingTasks().size()
                        < manager.getGlobalConfig().parallelDownloadCount) {
                    // Tasks leave the waiting list from the front, so they start in the order they
                    // were queued.
                    DownloadTask task = manager.getWaitingTasks().remove(0);
                    manager.getDownloadingTasks().add(task);
                    startTask(task);
                }
                // This check only limits posting. Until the handler runs scheduleStop, later
                // passes may post again, which the recheck inside the runnable absorbs.
                if (manager.getDownloadingTasks().isEmpty() && manager.getWaitingTasks().isEmpty()
                        && service.stopRunnable == null) {
                    manager.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable checks again on the handler's thread, so runnables
                            // queued by several passes schedule the stop once.
                            if (service.stopRunnable == null) {
                                service.scheduleStop();
                            }
                        }
                    });
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void startTask(DownloadTask task) {
        // The title falls back to the URL. Progress starts indeterminate until the listener
        // updates the builder.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service)
                .setContentTitle(task.notificationTitle == null ? task.url : task.notificationTitle)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setProgress(100, 0, true);
        if (task.showNotification) {
            // The URL serves as both the tag and the id source (its hashCode), so the task's later
            // updates replace this notification.
            service.notificationManager.notify(task.url, task.url.hashCode(), builder.build());
        }
        // The listener is added before start, so no early event from the task is missed. It gets
        // the builder even when no notification is shown.
        task.addListener(service.createListener(builder));
        task.start();
    }
}
