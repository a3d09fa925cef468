/*
 * Runs a background loop that moves download tasks from the manager's queue into its active set,
 * up to the configured parallel count, and shows each task's state in a notification keyed by the
 * task URL. Intents carrying an action code and a task URL drive the service: pause, resume and
 * cancel go to the DownloadManager, and the rebuilt notification gets buttons that send the
 * matching opposite action back here. The worker loop and a delayed idle check share the running
 * flag and the idleStopTask field. The service stops itself once the task lists stay empty.
 * onDestroy and onTaskRemoved both clear notifications, clear running, pause all tasks and wait
 * for the loop to end.
 */
package com.netease.nieapp.downloadmanagerlibrary;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import android.support.annotation.NonNull;

import text.codec.StringDecoder;

import com.netease.nieapp.util.AppLogger;
import java.io.File;
import java.util.List;
import java.util.UUID;

public class DownloadService extends Service {

    /**
     * Action codes travel as an int extra. handleIntent switches on them and silently ignores any
     * other value, including the -1 it reads when the extra is absent.
     */
    public static final int ACTION_START_SERVICE = 0;
    public static final int ACTION_PAUSE = 1;
    public static final int ACTION_RESUME = 2;
    public static final int ACTION_CANCEL = 3;
    public static final String TAG = DownloadService.class.getSimpleName();
    private DownloadManager manager;
    private DownloadThread workerThread;
    private NotificationManagerCompat notificationManager;
    /**
     * Controls the worker loop. It is set true only when the thread is started from handleIntent
     * and cleared in shutdown, after which the loop exits within about one sleep period.
     */
    private boolean running = false;
    /**
     * The pending delayed stop check, or null when none is pending. The worker loop posts a new
     * check only while this is null, so checks are not stacked every second.
     */
    private Runnable idleStopTask = null;

    @Override
    public void onCreate() {
        AppLogger.logDebug(StringDecoder.decode(""));
        super.onCreate();
        manager = DownloadManager.getInstance(this);
        notificationManager = NotificationManagerCompat.from(this);
        // Created here but not started; the first start or resume intent starts it.
        workerThread = new DownloadThread();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        } else {
            // A null intent comes with no action to handle. If nothing is active or queued, stale
            // notifications are cleared and a delayed stop is arranged.
            if (manager.getActiveTasks().size() == 0 && manager.getQueuedTasks().size() == 0) {
                notificationManager.cancelAll();
                scheduleIdleStop();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // Stops the service after a delay unless new tasks have appeared in the meantime.
    private void scheduleIdleStop() {
        idleStopTask = new Runnable() {
            @Override
            public void run() {
                // This check is stricter than the callers' checks, because stopped tasks also keep
                // the service alive. When any list is non-empty, the field is reset so the worker
                // loop can schedule another check later.
                if (manager.getActiveTasks().size() == 0 && manager.getQueuedTasks().size() == 0 && manager.getStoppedTasks().size() == 0) {
                    AppLogger.logDebug(StringDecoder.decode(""));
                    stopSelf();
                } else {
                    idleStopTask = null;
                }
            }
        };
        // 50000 ms is a 50-second grace period, run on the manager's handler rather than on the
        // worker thread.
        manager.getHandler().postDelayed(idleStopTask, 50000L);

    }

    private void handleIntent(Intent intent) {
        int action = intent.getIntExtra(StringDecoder.decode(""), -1);
        String taskUrl = intent.getStringExtra(StringDecoder.decode(""));
        switch (action) {
            case ACTION_START_SERVICE:
                AppLogger.logDebug(StringDecoder.decode(""));
                // Repeated start intents are harmless: running is set once, and the isAlive check
                // keeps a live thread from being started again.
                if (!running) {
                    running = true;
                    if (!workerThread.isAlive()) {
                        workerThread.start();
                    }
                }
                break;
            case ACTION_PAUSE:
                AppLogger.logDebug(StringDecoder.decode(""));
                DownloadTask task = manager.pauseTask(taskUrl, this);
                if (task != null) {
                    // Both intents target this service and carry the task URL, so tapping a
                    // notification button re-enters handleIntent with the other action.
                    Intent resumeIntent = new Intent(this, DownloadService.class);
                    resumeIntent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_RESUME);
                    resumeIntent.putExtra(StringDecoder.decode(""), task.url);
                    Intent cancelIntent = new Intent(this, DownloadService.class);
                    cancelIntent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_CANCEL);
                    cancelIntent.putExtra(StringDecoder.decode(""), task.url);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle(task.suffix == null ? task.url : task.suffix)
                            .setSmallIcon(ResourceIds.DrawableRes.app_update_pause_status)
                            .setContentText(StringDecoder.decode(""));
                    // The big text and action buttons are added only when showNotification is set;
                    // the plain paused notification is posted in either case.
                    if (task.showNotification) {
                        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(StringDecoder.decode("")))
                                .addAction(ResourceIds.DrawableRes.btn_update_play, StringDecoder.decode(""), PendingIntent.getService(this, UUID.randomUUID().hashCode(), resumeIntent, 0))
                                .addAction(ResourceIds.DrawableRes.app_update_cancel, StringDecoder.decode(""), PendingIntent.getService(this, UUID.randomUUID().hashCode(), cancelIntent, 0));
                    }
                    PendingIntent pi = task.createPendingIntent(this);
                    if (pi != null) {
                        builder.setContentIntent(pi);
                    }
                    AppLogger.logDebug(StringDecoder.decode(""));
                    // Tag and id both come from the URL, so a later notify or cancel for the same
                    // task replaces or removes this exact notification.
                    notificationManager.notify(task.url, task.url.hashCode(), builder.build());
                }
                break;
            case ACTION_RESUME:
                AppLogger.logDebug(StringDecoder.decode(""));
                task = manager.resumeTask(taskUrl, null);
                if (task != null) {
                    Intent pauseIntent = new Intent(this, DownloadService.class);
                    pauseIntent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_PAUSE);
                    pauseIntent.putExtra(StringDecoder.decode(""), task.url);
                    Intent cancelIntent = new Intent(this, DownloadService.class);
                    cancelIntent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_CANCEL);
                    cancelIntent.putExtra(StringDecoder.decode(""), task.url);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle(task.suffix == null ? task.url : task.suffix)
                            .setSmallIcon(android.R.drawable.stat_sys_download)
                            .setProgress(100, 0, true);
                    if (task.showNotification) {
                        builder.setStyle(new NotificationCompat.BigTextStyle())
                                .addAction(ResourceIds.DrawableRes.btn_update_pause, StringDecoder.decode(""), PendingIntent.getService(this, UUID.randomUUID().hashCode(), pauseIntent, 0))
                                .addAction(ResourceIds.DrawableRes.app_update_cancel, StringDecoder.decode(""), PendingIntent.getService(this, UUID.randomUUID().hashCode(), cancelIntent, 0));
                    }
                    PendingIntent pi = task.createPendingIntent(this);
                    if (pi != null) {
                        builder.setContentIntent(pi);
                    }
                    notificationManager.notify(task.url, task.url.hashCode(), builder.build());
                    // The resumed task is started directly instead of passing through the queue.
                    // The loop is then launched if it is not already running.
                    task.start();
                    if (!running) {
                        running = true;
                        workerThread.start();
                    }
                }
                break;
            case ACTION_CANCEL:
                AppLogger.logDebug(StringDecoder.decode(""));
                // The notification is removed with the same URL-based tag and id that were used to
                // post it.
                task = manager.deleteTask(taskUrl, this);
                if (task != null) {
                    notificationManager.cancel(task.url, task.url.hashCode());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.logDebug(StringDecoder.decode(""));
        shutdown();
        super.onDestroy();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTaskRemoved(Intent rootIntent) {
        AppLogger.logDebug(StringDecoder.decode(""));
        shutdown();
        super.onTaskRemoved(rootIntent);
    }


    /**
     * Order matters here: running is cleared before join so the loop can leave its while
     * condition. join blocks the caller until the worker's current one-second sleep ends.
     */
    private void shutdown() {
        notificationManager.cancelAll();
        running = false;
        manager.pauseAll();
        try {
            workerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    @Override
    public IBinder onBind(@NonNull Intent intent) {
        // Binding is not supported; clients control the service only through start intents.
        return null;
    }

    /**
     * Polls the manager's lists about once per second until running turns false.
     */
    private class DownloadThread extends Thread {

        private final String threadName = DownloadThread.class.getName();

        @Override
        public void run() {
            AppLogger.logDebug(StringDecoder.decode(""));
            super.run();
            try {
                while (running) {
                    // Promotes at most one task per pass. For example, with a parallel count of 2
                    // and five queued tasks, both slots fill over two iterations, roughly two
                    // seconds apart.
                    if (manager.getActiveTasks().size() < manager.getConfig().parallelDownloadCount && manager.getQueuedTasks().size() > 0) {
                        // The head of the queue is taken first, so queued tasks start in list
                        // order.
                        DownloadTask task = manager.getQueuedTasks().get(0);
                        manager.getQueuedTasks().remove(task);
                        manager.getActiveTasks().add(task);
                        Intent pauseIntent = new Intent(DownloadService.this, DownloadService.class);
                        pauseIntent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_PAUSE);
                        pauseIntent.putExtra(StringDecoder.decode(""), task.url);
                        Intent cancelIntent = new Intent(DownloadService.this, DownloadService.class);
                        cancelIntent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_CANCEL);
                        cancelIntent.putExtra(StringDecoder.decode(""), task.url);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(DownloadService.this).setContentTitle(task.suffix == null ? task.url : task.suffix)
                                .setSmallIcon(android.R.drawable.stat_sys_download)
                                .setProgress(100, 0, true);
                        if (task.showNotification) {
                            builder.setStyle(new NotificationCompat.BigTextStyle())
                                    .addAction(ResourceIds.DrawableRes.btn_update_pause, StringDecoder.decode(""), PendingIntent.getService(DownloadService.this, UUID.randomUUID().hashCode(), pauseIntent, 0))
                                    .addAction(ResourceIds.DrawableRes.app_update_cancel, StringDecoder.decode(""), PendingIntent.getService(DownloadService.this, UUID.randomUUID().hashCode(), cancelIntent, 0));
                        }
                        PendingIntent pi = task.createPendingIntent(DownloadService.this);
                        if (pi != null) {
                            builder.setContentIntent(pi);
                        }
                        // The notification is posted only for tasks with wifiOnly set. Every
                        // listener callback below checks the same flag before touching
                        // notifications.
                        if (task.wifiOnly) {
                            notificationManager.notify(task.url, task.url.hashCode(), builder.build());
                        }
                        // The listener keeps this builder, so progress updates keep the title,
                        // icon and buttons chosen here.
                        task.addListener(createListener(builder));
                        task.start();
                    } else if (manager.getActiveTasks().size() == 0 && manager.getQueuedTasks().size() == 0) {
                        if (idleStopTask == null) {
                            DownloadService.this.scheduleIdleStop();
                        }
                    }
                    // Task state is saved on every pass while at least one download is active.
                    if (manager.getActiveTasks().size() != 0) {
                        manager.saveAllTasks();
                    }
                    // An interrupt during the sleep ends the loop through the catch below.
                    Thread.sleep(1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private TaskListener createListener(final NotificationCompat.Builder builder) {
        return new TaskListener() {
            @Override
            public void onProgress(DownloadTask task, long completed, long total, String speedString) {
                AppLogger.logDebug(StringDecoder.decode("") + completed + StringDecoder.decode("") + total);
                if (task.wifiOnly) {
                    if (total != 0) {
                        // The multiply is done in long before the cast, which avoids int overflow
                        // on large files. For example, completed 512 and total 2048 give 25. The
                        // total != 0 guard above prevents division by zero when the size is
                        // unknown.
                        int progress = (int) (100 * completed / total);
                        builder.setProgress(100, progress, false);
                        if (speedString != null) {
                            // When a speed string is given, it replaces both the short text and
                            // the expanded text of the notification.
                            builder.setContentText(speedString);
                            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(speedString));
                        }
                        notificationManager.notify(task.url, task.url.hashCode(), builder.build());
                    }
                }
            }

            @Override
            public void onStart(DownloadTask task) {
                // Start, pause, failure, cancel and success all remove the wifiOnly task's
                // notification; only onProgress posts it again.
                if (task.wifiOnly) {
                    notificationManager.cancel(task.url, task.url.hashCode());
                }
            }

            @Override
            public void onPause(DownloadTask task) {
                if (task.wifiOnly) {
                    notificationManager.cancel(task.url, task.url.hashCode());
                }
            }

            @Override
            public void onSuccess(DownloadTask task, File downloadedFile) {
                AppLogger.logDebug(StringDecoder.decode("") + downloadedFile.getAbsolutePath());
                if (task.wifiOnly) {
                    notificationManager.cancel(task.url, task.url.hashCode());
                }
                // For resumable tasks, the downloaded file is offered to an activity. A matching
                // file-name ending switches the intent to an explicit data type.
                if (task.resumable) {
                    Intent i = new Intent(StringDecoder.decode(""), Uri.fromFile(downloadedFile));
                    // NEW_TASK is required because the activity is launched from a Service
                    // context, which has no task of its own.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (downloadedFile.getName().endsWith(StringDecoder.decode(""))) {
                        i.setDataAndType(Uri.fromFile(downloadedFile), StringDecoder.decode(""));
                    }
                    PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> list = packageManager.queryIntentActivities(i, 0);
                    // The activity is launched only if something resolves the intent, so
                    // startActivity cannot fail with no handler found.
                    if (list.size() != 0) {
                        startActivity(i);
                    }
                }
            }

            @Override
            public void onFailure(DownloadTask task, Exception e) {
                // A failure only logs and removes the notification. The task is not retried or
                // re-queued here.
                e.printStackTrace();
                AppLogger.logDebug(task.url + StringDecoder.decode(""));
                if (task.wifiOnly) {
                    notificationManager.cancel(task.url, task.url.hashCode());
                }
            }

            @Override
            public void onCancel(DownloadTask task) {
                if (task.wifiOnly) {
                    notificationManager.cancel(task.url, task.url.hashCode());
                }
            }
        };
    }
}
