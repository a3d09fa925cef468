/*
 * Runs downloads as an Android started service: intents carrying a "type" and a "url" extra are
 * routed by handleIntent to the shared DownloadManager to pause, resume or cancel a task. Each
 * task's notification is rebuilt with action buttons whose PendingIntents send new intents back to
 * this same service. One DownloadThread is started lazily and guarded by threadStarted. shutdown
 * clears that flag, pauses and saves all tasks through the manager and joins the thread, so a
 * later start builds a fresh thread. The listener from createListener mirrors task events into the
 * notification, and scheduleStop stops the service once no task of any kind remains.
 */
package com.netease.ps.downloadmanager;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.netease.nieapp.R;
import com.netease.ps.downloadmanager.listener.DownloadListener;

import java.io.File;
import java.util.UUID;

public class DownloadService extends Service {
    public static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Set on the first start request and cleared only by shutdown, so repeated start or continue
     * intents do not try to start the thread again.
     */
    boolean                    threadStarted = false;
    DownloadManager            downloadManager;
    private DownloadThread     downloadThread;
    NotificationManagerCompat  notificationManager;
    /**
     * Holds the last stop check posted by scheduleStop; the check resets it to null when it finds
     * tasks still present.
     */
    Runnable                   stopRunnable  = null;

    private void startDownloadThread() {
        if (!threadStarted) {
            threadStarted = true;
            // Thread.start throws on a thread that was already started, so the flag and the
            // liveness check keep it to one call; a thread ended by shutdown is replaced.
            if (downloadThread.getState() == Thread.State.TERMINATED) {
                downloadThread = new DownloadThread(this);
            }
            if (!downloadThread.isAlive()) {
                downloadThread.start();
            }
        }
    }

    private void handleIntent(Intent intent) {
        // A missing "type" extra yields -1, which falls through to the empty default branch, so
        // such intents are ignored.
        int type = intent.getIntExtra("type", -1);
        // 0: start, 1: pause, 2: continue, 3: delete
        switch (type) {
        case 0:
            DownloadLog.debug(TAG, "handleIntent: TYPE_START");
            startDownloadThread();
            break;
        case 1: {
            DownloadLog.debug(TAG, "handleIntent: TYPE_PAUSE");
            String url = intent.getStringExtra("url");
            // The pause branch passes this service to toggleTask while the continue branch passes
            // null; the task is looked up by URL and a null result skips all notification work.
            DownloadTask task = downloadManager
                    .toggleTask(url, this);
            if (task != null) {
                Intent continueIntent = new Intent(this,
                        DownloadService.class);
                continueIntent.putExtra("type",
                        2);
                continueIntent.putExtra("url", task.url);
                Intent cancelIntent = new Intent(this,
                        DownloadService.class);
                cancelIntent.putExtra("type", 3);
                cancelIntent.putExtra("url", task.url);
                // The title falls back to the URL when no notification title was set, and the
                // notification stays without a progress bar while paused.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        this)
                        .setContentTitle(task.notificationTitle == null ? task.url : task.notificationTitle)
                        .setSmallIcon(R.drawable.app_update_pause_status)
                        .setContentText("\u5df2\u6682\u505c");

                // Action buttons appear only when task.showPauseAndCancel is set. Each PendingIntent gets
                // a random request code: the continue and cancel intents differ only in extras,
                // which PendingIntent matching ignores, so a shared code would merge them.
                if (task.showPauseAndCancel) {
                    builder.setStyle(
                            new NotificationCompat.BigTextStyle().bigText("\u5df2\u6682\u505c"))
                            .addAction(
                                    R.drawable.btn_update_play,
                                    "\u7ee7\u7eed",
                                    PendingIntent.getService(this,
                                            UUID.randomUUID().hashCode(),
                                            continueIntent, 0))
                            .addAction(
                                    R.drawable.app_update_cancel,
                                    "\u53d6\u6d88",
                                    PendingIntent.getService(this,
                                            UUID.randomUUID().hashCode(),
                                            cancelIntent, 0));
                }

                // The content tap action comes from the task itself and is left unset when the
                // task supplies none.
                PendingIntent contentIntent = task.createPendingIntent(this);
                if (contentIntent != null) {
                    builder.setContentIntent(contentIntent);
                }
                DownloadLog.debug(TAG ,
                                "change notification to show continue.");
                // Every notification is keyed by the URL as tag plus its hashCode as id, so this
                // call replaces the downloading notification for the same URL rather than adding a
                // second one.
                notificationManager.notify(task.url,
                        task.url.hashCode(), builder.build());
            }
        }
            break;
        case 2: {
            DownloadLog.debug(TAG, "handleIntent: TYPE_CONTINUE");
            String url = intent.getStringExtra("url");
            DownloadTask task = downloadManager
                    .toggleTask(url, null);
            if (task != null) {
                Intent pauseIntent = new Intent(this,
                        DownloadService.class);
                pauseIntent.putExtra("type", 1);
                pauseIntent.putExtra("url", task.url);
                Intent cancelIntent = new Intent(this,
                        DownloadService.class);
                cancelIntent.putExtra("type", 3);
                cancelIntent.putExtra("url", task.url);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        this)
                        .setContentTitle(task.notificationTitle == null ? task.url : task.notificationTitle)
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setProgress(100, 0, true);

                if (task.showPauseAndCancel) {
                    builder.setStyle(new NotificationCompat.BigTextStyle())
                            .addAction(
                                    R.drawable.btn_update_pause,
                                    "\u6682\u505c",
                                    PendingIntent.getService(this,
                                            UUID.randomUUID().hashCode(),
                                            pauseIntent, 0))
                            .addAction(
                                    R.drawable.app_update_cancel,
                                    "\u53d6\u6d88",
                                    PendingIntent.getService(this,
                                            UUID.randomUUID().hashCode(),
                                            cancelIntent, 0));
                }

                PendingIntent contentIntent = task.createPendingIntent(this);
                if (contentIntent != null) {
                    builder.setContentIntent(contentIntent);
                }
                notificationManager.notify(task.url,
                        task.url.hashCode(), builder.build());
                // The notification is posted before the task is restarted, and the thread is
                // started after it, so the thread finds the task already resumed.
                task.start();
                startDownloadThread();
            }
        }
            break;
        case 3: {
            DownloadLog.debug(TAG, "handleIntent: TYPE_DELETE");
            String url = intent.getStringExtra("url");
            // Only the notification is removed here; whatever cancelTask does to files or queues
            // happens inside the manager.
            DownloadTask task = downloadManager
                    .cancelTask(url, this);
            if (task != null) {
                notificationManager.cancel(task.url,
                        task.url.hashCode());
            }
        }
            break;
        default:
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients can only start this service with intents, never bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        DownloadLog.debug(TAG, "onCreate");
        super.onCreate();
        downloadManager = DownloadManager
                .getInstance(this);
        notificationManager = NotificationManagerCompat.from(this);
        // The thread is created here but not started; startDownloadThread starts it on the first
        // start or continue intent.
        downloadThread = new DownloadThread(this);
    }

    @Override
    public void onDestroy() {
        DownloadLog.debug(TAG, "onDestroy");
        // shutdown runs before super.onDestroy so tasks are paused and saved while the service
        // context is still usable.
        shutdown();
        super.onDestroy();
    }

    /**
     * The listener shares the caller's builder, so each progress update keeps the title, icon and
     * actions already set on it and only changes progress and text.
     */
    DownloadListener createListener(final NotificationCompat.Builder builder) {
        return new DownloadListener(this) {

            @Override
            public void onCancel(DownloadTask task) {
                if (task.showNotification) {
                    notificationManager.cancel(task.url, task.url.hashCode());
                }
            }

            @Override
            public void onStop(DownloadTask task) {
                if (task.showNotification) {
                    notificationManager.cancel(task.url, task.url.hashCode());
                }
            }

            @Override
            public void onRemove(DownloadTask task) {
                if (task.showNotification) {
                    notificationManager.cancel(task.url, task.url.hashCode());
                }
            }

            @Override
            public void onProgress(DownloadTask task, long currentSize,
                    long fileSize, String speed) {
                DownloadLog.debug(TAG,
                        "update progress: " + currentSize + "/" + fileSize);
                // The zero check avoids dividing by zero for an unknown size. Example: 512 of 2048
                // bytes gives 512 * 100 / 2048 = 25, computed in long before the cast so large
                // files do not overflow.
                if (task.showNotification && fileSize != 0) {
                    int progress = (int) (currentSize * 100 / fileSize);
                    builder.setProgress(100, progress, false);
                    if (speed != null) {
                        builder.setContentText(speed);
                        builder.setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(speed));
                    }
                    notificationManager.notify(task.url,
                            task.url.hashCode(), builder.build());
                }
            }

            @Override
            public void onSuccess(DownloadTask task, File file) {
                DownloadLog.debug(TAG,
                                "download success: " + file.getAbsolutePath());
                if (task.showNotification) {
                    notificationManager.cancel(task.url, task.url.hashCode());
                }
                if (task.autoOpenFile) {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // service context rather than an activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // APK files get the package-archive MIME type so the system installer is
                    // offered instead of a generic file viewer.
                    if (file.getName().endsWith(".apk"))
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // Starting only when some activity resolves the intent avoids
                    // ActivityNotFoundException when no app can open the file.
                    if (getPackageManager().queryIntentActivities(intent, 0).size()!=0)
                        startActivity(intent);
                }
            }

            @Override
            public void onFailure(DownloadTask task, Exception e) {
                e.printStackTrace();
                DownloadLog.debug(TAG,
                                task.url + " download failed.");
                if (task.showNotification) {
                    notificationManager.cancel(task.url, task.url.hashCode());
                }
            }
        };
    }

    final void scheduleStop() {
        // Each call posts a new check without removing an earlier one, so several checks can be
        // pending at once.
        stopRunnable = new Runnable() {

            @Override
            public void run() {
                // Paused tasks also count here, so a service holding only paused downloads keeps
                // running past the delay.
                if (downloadManager.getDownloadingTasks().size() == 0
                        && downloadManager.getWaitingTasks().size() == 0
                        && downloadManager.getPausedTasks().size() == 0) {
                    DownloadLog.debug(TAG,
                                    "have no download task for 50000ms, stop download service.");
                    stopSelf();
                } else {
                    stopRunnable = null;
                }
            }};
        // The check runs 50000 ms later on the manager's handler, not immediately.
        downloadManager.getHandler().postDelayed(stopRunnable, 50000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service after its process was killed,
        // since the default Service.onStartCommand result asks for a sticky restart.
        if (intent != null) {
            handleIntent(intent);
        } else {
            // This check ignores paused tasks; only the delayed check in scheduleStop also
            // requires none to be paused before stopping.
            if (downloadManager.getDownloadingTasks().size() == 0
                    && downloadManager.getWaitingTasks().size() == 0) {
                notificationManager.cancelAll();
                scheduleStop();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @TargetApi(14)
    public void onTaskRemoved(Intent rootIntent) {
        DownloadLog.debug(TAG, "onTaskRemoved");
        // Swiping the app away from recents triggers the same pause-and-save path as onDestroy.
        shutdown();
        super.onTaskRemoved(rootIntent);
    }

    private void shutdown() {
        notificationManager.cancelAll();
        // Cleared before pausing so a later start or continue intent can start a replacement
        // thread once this one has terminated.
        threadStarted = false;
        downloadManager.pauseAllAndSave();
        try {
            // Blocks the calling thread, the main thread for lifecycle callbacks, until the
            // download thread ends after the manager has paused its tasks.
            downloadThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
