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
import android.support.v4.app.ai_2;
import android.support.v4.app.as_2;

import android.support.annotation.NonNull;

import download.TaskListener;
import text.codec.StringDecoder;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class DownloadService extends Service {

    public static final int ACTION_START_SERVICE = 0;
    public static final int ACTION_PAUSE = 1;
    public static final int ACTION_RESUME = 2;
    public static final int ACTION_CANCEL = 3;
    public static final String TAG = DownloadService.class.getSimpleName();
    private DownloadManager2 manager;
    private DownloadThread workerThread;
    private as_2 notificationManager;
    private boolean running = false;
    private Runnable idleStopTask = null;

    @Override
    public void onCreate() {
        AppLogger.log(TAG, StringDecoder.decode(""));
        super.onCreate();
        manager = DownloadManager2.getInstance(this);
        notificationManager = as_2.a(this);
        workerThread = new DownloadThread();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        } else {
            if (manager.getActiveTasks().size() == 0 && manager.getQueuedTasks().size() == 0) {
                notificationManager.a();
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
                if (manager.getActiveTasks().size() == 0 && manager.getQueuedTasks().size() == 0 && manager.getStoppedTasks().size() == 0) {
                    AppLogger.log(TAG, StringDecoder.decode(""));
                    stopSelf();
                } else {
                    idleStopTask = null;
                }
            }
        };
        manager.getHandler().postDelayed(idleStopTask, 50000L);

    }

    private void handleIntent(Intent intent) {
        int action = intent.getIntExtra(StringDecoder.decode(""), -1);
        String taskUrl = intent.getStringExtra(StringDecoder.decode(""));
        switch (action) {
            case ACTION_START_SERVICE:
                AppLogger.log(TAG, StringDecoder.decode(""));
                if (!running) {
                    running = true;
                    if (!workerThread.isAlive()) {
                        workerThread.start();
                    }
                }
                break;
            case ACTION_PAUSE:
                AppLogger.log(TAG, StringDecoder.decode(""));
                DownloadTask task = manager.pauseTask(taskUrl, this);
                if (task != null) {
                    Intent resumeIntent = new Intent(this, DownloadService.class);
                    resumeIntent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_RESUME);
                    resumeIntent.putExtra(StringDecoder.decode(""), task.url);
                    Intent cancelIntent = new Intent(this, DownloadService.class);
                    cancelIntent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_CANCEL);
                    cancelIntent.putExtra(StringDecoder.decode(""), task.url);
                    ai_2.d_2 builder = new ai_2.d_2(this).a(task.suffix == null ? task.url : task.suffix)
                            .a(ResourceIds.DrawableRes.app_update_pause_status)
                            .b(StringDecoder.decode(""));
                    if (task.showNotification) {
                        builder.a(new ai_2.c_2().c(StringDecoder.decode("")))
                                .a(ResourceIds.DrawableRes.btn_update_play, StringDecoder.decode(""), PendingIntent.getService(this, UUID.randomUUID().hashCode(), resumeIntent, 0))
                                .a(ResourceIds.DrawableRes.app_update_cancel, StringDecoder.decode(""), PendingIntent.getService(this, UUID.randomUUID().hashCode(), cancelIntent, 0));
                    }
                    PendingIntent pi = task.createPendingIntent(this);
                    if (pi != null) {
                        builder.a(pi);
                    }
                    AppLogger.log(TAG, StringDecoder.decode(""));
                    notificationManager.a(task.url, task.url.hashCode(), builder.c());
                }
                break;
            case ACTION_RESUME:
                AppLogger.log(TAG, StringDecoder.decode(""));
                task = manager.resumeTask(taskUrl, null);
                if (task != null) {
                    Intent pauseIntent = new Intent(this, DownloadService.class);
                    pauseIntent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_PAUSE);
                    pauseIntent.putExtra(StringDecoder.decode(""), task.url);
                    Intent cancelIntent = new Intent(this, DownloadService.class);
                    cancelIntent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_CANCEL);
                    cancelIntent.putExtra(StringDecoder.decode(""), task.url);
                    ai_2.d_2 builder = new ai_2.d_2(this).a(task.suffix == null ? task.url : task.suffix)
                            .a(android.R.drawable.stat_sys_download)
                            .a(100, 0, true);
                    if (task.showNotification) {
                        builder.a(new ai_2.c_2())
                                .a(ResourceIds.DrawableRes.btn_update_pause, StringDecoder.decode(""), PendingIntent.getService(this, UUID.randomUUID().hashCode(), pauseIntent, 0))
                                .a(ResourceIds.DrawableRes.app_update_cancel, StringDecoder.decode(""), PendingIntent.getService(this, UUID.randomUUID().hashCode(), cancelIntent, 0));
                    }
                    PendingIntent pi = task.createPendingIntent(this);
                    if (pi != null) {
                        builder.a(pi);
                    }
                    notificationManager.a(task.url, task.url.hashCode(), builder.c());
                    task.start();
                    if (!running) {
                        running = true;
                        workerThread.start();
                    }
                }
                break;
            case ACTION_CANCEL:
                AppLogger.log(TAG, StringDecoder.decode(""));
                task = manager.deleteTask(taskUrl, this);
                if (task != null) {
                    notificationManager.a(task.url, task.url.hashCode());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.log(TAG, StringDecoder.decode(""));
        shutdown();
        super.onDestroy();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTaskRemoved(Intent rootIntent) {
        AppLogger.log(TAG, StringDecoder.decode(""));
        shutdown();
        super.onTaskRemoved(rootIntent);
    }


    private void shutdown() {
        notificationManager.a();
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
        return null;
    }

    private class DownloadThread extends Thread {

        private final String threadName = DownloadThread.class.getName();

        @Override
        public void run() {
            AppLogger.log(threadName, StringDecoder.decode(""));
            super.run();
            try {
                while (running) {
                    if (manager.getActiveTasks().size() < manager.getConfig().maxActiveTasks && manager.getQueuedTasks().size() > 0) {
                        DownloadTask task = manager.getQueuedTasks().get(0);
                        manager.getQueuedTasks().remove(task);
                        manager.getActiveTasks().add(task);
                        Intent pauseIntent = new Intent(DownloadService.this, DownloadService.class);
                        pauseIntent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_PAUSE);
                        pauseIntent.putExtra(StringDecoder.decode(""), task.url);
                        Intent cancelIntent = new Intent(DownloadService.this, DownloadService.class);
                        cancelIntent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_CANCEL);
                        cancelIntent.putExtra(StringDecoder.decode(""), task.url);
                        ai_2.d_2 builder = new ai_2.d_2(DownloadService.this).a(task.suffix == null ? task.url : task.suffix)
                                .a(android.R.drawable.stat_sys_download)
                                .a(100, 0, true);
                        if (task.showNotification) {
                            builder.a(new ai_2.c_2())
                                    .a(ResourceIds.DrawableRes.btn_update_pause, StringDecoder.decode(""), PendingIntent.getService(DownloadService.this, UUID.randomUUID().hashCode(), pauseIntent, 0))
                                    .a(ResourceIds.DrawableRes.app_update_cancel, StringDecoder.decode(""), PendingIntent.getService(DownloadService.this, UUID.randomUUID().hashCode(), cancelIntent, 0));
                        }
                        PendingIntent pi = task.createPendingIntent(DownloadService.this);
                        if (pi != null) {
                            builder.a(pi);
                        }
                        if (task.wifiOnly) {
                            notificationManager.a(task.url, task.url.hashCode(), builder.c());
                        }
                        task.addListener(createListener(builder));
                        task.start();
                    } else if (manager.getActiveTasks().size() == 0 && manager.getQueuedTasks().size() == 0) {
                        if (idleStopTask == null) {
                            DownloadService.this.scheduleIdleStop();
                        }
                    }
                    if (manager.getActiveTasks().size() != 0) {
                        manager.saveAllTasks();
                    }
                    Thread.sleep(1000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private TaskListener createListener(final ai_2.d_2 builder) {
        return new TaskListener() {
            @Override
            public void onProgress(DownloadTask task, long completed, long total, String speedString) {
                AppLogger.log(TAG, StringDecoder.decode("") + completed + StringDecoder.decode("") + total);
                if (task.wifiOnly) {
                    if (total != 0) {
                        int progress = (int) (100 * completed / total);
                        builder.a(100, progress, false);
                        if (speedString != null) {
                            builder.b(speedString);
                            builder.a(new ai_2.c_2().c(speedString));
                        }
                        notificationManager.a(task.url, task.url.hashCode(), builder.c());
                    }
                }
            }

            @Override
            public void onStart(DownloadTask task) {
                if (task.wifiOnly) {
                    notificationManager.a(task.url, task.url.hashCode());
                }
            }

            @Override
            public void onStop(DownloadTask task) {
                if (task.wifiOnly) {
                    notificationManager.a(task.url, task.url.hashCode());
                }
            }

            @Override
            public void onFinish(DownloadTask task, File downloadedFile) {
                AppLogger.log(TAG, StringDecoder.decode("") + downloadedFile.getAbsolutePath());
                if (task.wifiOnly) {
                    notificationManager.a(task.url, task.url.hashCode());
                }
                if (task.resumable) {
                    Intent i = new Intent(StringDecoder.decode(""), Uri.fromFile(downloadedFile));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (downloadedFile.getName().endsWith(StringDecoder.decode(""))) {
                        i.setDataAndType(Uri.fromFile(downloadedFile), StringDecoder.decode(""));
                    }
                    PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> list = packageManager.queryIntentActivities(i, 0);
                    if (list.size() != 0) {
                        startActivity(i);
                    }
                }
            }

            @Override
            public void onError(DownloadTask task, Exception e) {
                e.printStackTrace();
                AppLogger.log(TAG, task.url + StringDecoder.decode(""));
                if (task.wifiOnly) {
                    notificationManager.a(task.url, task.url.hashCode());
                }
            }

            @Override
            public void onCancel(DownloadTask task) {
                if (task.wifiOnly) {
                    notificationManager.a(task.url, task.url.hashCode());
                }
            }
        };
    }
}
