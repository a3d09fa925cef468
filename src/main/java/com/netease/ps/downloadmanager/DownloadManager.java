/*
 * Tracks download tasks by URL in three in-memory lists (downloading, waiting and paused) and
 * moves tasks between them while persisting their state through TaskDatabase. Construction reloads
 * unfinished tasks from the database into the paused list. addTask and startTask queue tasks into
 * waiting. resumeTask moves active tasks back to paused and saves them. cancelTask deletes the
 * record and the file. Every queued task gets a listener from createDownloadListener, which routes
 * complete, cancel and error callbacks back into these methods. The list getters return the live
 * lists themselves, not copies.
 */
package com.netease.ps.downloadmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.ps.downloadmanager.config.DownloadConfig;
import com.netease.ps.downloadmanager.listener.DownloadTaskListener;
import com.netease.ps.downloadmanager.db.TaskDatabase;
import com.netease.ps.downloadmanager.exception.DownloadStateException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载管理器
 */
public class DownloadManager {

    private static final String TAG = DownloadManager.class.getSimpleName();

    // Singleton

    private static DownloadManager instance;

    /**
     * Stores the application context rather than the one passed in, so the long-lived singleton
     * does not keep a passed Activity alive.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }

        return instance;
    }

    // Members

    private Context context;

    /**
     * Holds tasks that are not running, including unfinished tasks restored from the database;
     * startTask and addTask move them to waitingTasks.
     */
    private List<DownloadTask> pausedTasks;

    private List<DownloadTask> downloadingTasks;

    private List<DownloadTask> waitingTasks;

    private DownloadConfig globalConfig;

    private Handler handler;

    public DownloadManager(Context context) {
        this.context = context;

        downloadingTasks = new ArrayList<>();
        pausedTasks = new ArrayList<>();
        waitingTasks = new ArrayList<>();

        // Bound to the main looper; startTask and addTask hand it to each task, and getHandler
        // exposes it.
        handler = new Handler(Looper.getMainLooper());

        setGlobalConfig(DownloadConfig.defaultConfig());

        // unfinished tasks from the database start out paused
        TaskDatabase db = new TaskDatabase(this.context);
        // Finished tasks stay only in the database; getDownloadedFile and addTask look them up
        // there by URL.
        List<DownloadTask> dbTasks = db.findAll();
        for (DownloadTask task : dbTasks) {
            if (!task.isAllBlocksDownloaded()) {
                pausedTasks.add(task);
            }
        }
    }

    // PUBLIC METHODS

    public void setGlobalConfig(DownloadConfig globalConfig) {
        // Only the downloading list is checked, so the config can still be replaced while tasks
        // are waiting or paused.
        if (downloadingTasks.size() != 0) {
            throw new IllegalStateException("Can not change global download config after download is started.");
        }

        this.globalConfig = globalConfig;
    }

    public synchronized File getDownloadedFile(String url) {
        TaskDatabase db = new TaskDatabase(context);
        DownloadTask tmpTask = db.findByUrl(url);

        File file = null;
        // A recorded download counts only while the file still exists with the stored length and
        // modification time. For example, a stored length of 1000 against 998 bytes on disk yields
        // null.
        if (tmpTask != null && !TextUtils.isEmpty(tmpTask.fileName)){
            file = new File(tmpTask.directory, tmpTask.fileName);
            if (!file.exists()
                    || file.length() != tmpTask.fileLength
                    || file.lastModified() != tmpTask.localFileLastModified) {
                file = null;
            }
        }

        return file;
    }

    public List<DownloadTask> getPausedTasks() {
        return pausedTasks;
    }

    public synchronized DownloadTask findTask(String url) {
        DownloadTask result = null;

        result = findTaskIn(downloadingTasks, url);
        if (result != null) {
            return result;
        }

        result = findTaskIn(waitingTasks, url);
        if (result != null) {
            return result;
        }

        result = findTaskIn(pausedTasks, url);
        if (result != null) {
            return result;
        }

        return null;
    }

    public List<DownloadTask> getDownloadingTasks() {
        return downloadingTasks;
    }

    public DownloadConfig getGlobalConfig() {
        return globalConfig;
    }

    public Handler getHandler() {
        return handler;
    }

    public synchronized int getTaskStatus(String url) {
        // Result codes: 0 downloading, 1 waiting, 2 paused, -1 when the URL is in no list; lists
        // are checked in that order.
        int status = -1;

        if (containsTask(downloadingTasks, url)) {
            status = 0;
        } else if (containsTask(waitingTasks, url)) {
            status = 1;
        } else if (containsTask(pausedTasks, url)) {
            status = 2;
        }

        return status;
    }

    public synchronized DownloadTask cancelTask(String url, Object who) {
        DownloadTask task = null;

        // In each branch the task leaves its list, its record is deleted and it is stopped before
        // the partial file is removed and other listeners are told, excluding `who` as the notify
        // method receives it.
        if (containsTask(downloadingTasks, url)) {
            task = pollTaskFrom(downloadingTasks, url);
            if (task != null) {
                TaskDatabase db = new TaskDatabase(context);
                db.delete(task);
                task.stop();

                // Only this branch guards against an empty file name before building the file
                // path.
                if (!TextUtils.isEmpty(task.fileName)) {
                    File downloadedFile = new File(task.directory, task.fileName);
                    if (downloadedFile.exists()) {
                        downloadedFile.delete();
                    }
                }
                task.notifyOthersChanged(who);
            }
        } else if (containsTask(waitingTasks, url)) {
            task = pollTaskFrom(waitingTasks, url);
            if (task != null) {
                TaskDatabase db = new TaskDatabase(context);
                db.delete(task);
                task.stop();

                File downloadedFile = new File(task.directory, task.fileName);
                if (downloadedFile.exists()) {
                    downloadedFile.delete();
                }
                task.notifyOthersChanged(who);
            }
        } else if (containsTask(pausedTasks, url)) {
            task = pollTaskFrom(pausedTasks, url);
            if (task != null) {
                TaskDatabase db = new TaskDatabase(context);
                db.delete(task);
                task.stop();

                File downloadedFile = new File(task.directory, task.fileName);
                if (downloadedFile.exists()) {
                    downloadedFile.delete();
                }
                task.notifyOthersChanged(who);
            }
        }

        return task;
    }

    public void pauseAllAndSave() {
        DownloadLog.debug(TAG, "pauseAllAndSave");

        // The explicit iterator allows iter.remove() during the loop; calling remove on the list
        // inside a for-each would throw ConcurrentModificationException. Downloading tasks are
        // stopped, while waiting tasks are only moved.
        for (Iterator<DownloadTask> iter = downloadingTasks.iterator(); iter.hasNext(); ) {
            DownloadTask task = iter.next();

            task.stop();
            iter.remove();
            pausedTasks.add(task);
        }

        for (Iterator<DownloadTask> iter = waitingTasks.iterator(); iter.hasNext(); ) {
            DownloadTask task = iter.next();

            iter.remove();
            pausedTasks.add(task);
        }

        // Claims are reset on every paused task, including those already paused, before the whole
        // paused list is written back.
        for (DownloadTask task : pausedTasks) {
            task.resetClaims();
        }

        TaskDatabase db = new TaskDatabase(context);
        db.saveAll(pausedTasks);
    }

    public synchronized DownloadTask startTask(String url, Class<? extends Activity> activityClass) {
        // Moving a task from paused to waiting requires rebinding the handler, the current global
        // block size and a fresh manager listener, since tasks restored from the database have
        // none of these set here.
        if (containsTask(pausedTasks, url)) {
            DownloadTask task = findTaskIn(pausedTasks, url);
            if (task != null) {
                task.handler = handler;
                task.blockSize = globalConfig.blockSize;
                task.addListener(createDownloadListener(), true);

                // A null activity class keeps the task's existing one, which is how toggleTask and
                // addTask call it.
                if (activityClass != null) {
                    task.activityClass = activityClass;
                }

                pausedTasks.remove(task);
                waitingTasks.add(task);
                return task;
            }
        }

        // The service is started only when the URL is not paused; a task that was moved to waiting
        // returns before this point.
        startDownloadService();

        return null;
    }

    /**
     * Despite its name, this pauses: a downloading or waiting task is moved into the paused list
     * and saved. Paused or unknown URLs give null.
     */
    public synchronized DownloadTask resumeTask(String url, Object who) {
        DownloadTask task = null;

        if (containsTask(downloadingTasks, url)) {
            task = pollTaskFrom(downloadingTasks, url);
            if (task != null) {
                // Claims are cleared before the save so the stored record does not keep them.
                task.resetClaims();

                TaskDatabase dbHelper = new TaskDatabase(context);
                dbHelper.save(task);

                pausedTasks.add(task);
                task.stop();
                // The downloading branch notifies through notifyOthersUpdated, while the waiting
                // branch below uses notifyOthersChanged.
                task.notifyOthersUpdated(who);
            }
        } else if (containsTask(waitingTasks, url)) {
            task = pollTaskFrom(waitingTasks, url);
            if (task != null) {
                task.resetClaims();

                TaskDatabase dbHelper = new TaskDatabase(context);
                dbHelper.save(task);

                pausedTasks.add(task);
                task.stop();
                task.notifyOthersChanged(who);
            }
        }

        return task;
    }

    /**
     * Pauses a downloading or waiting task, or queues a paused one again. Returns the task, or null
     * when the url is in no list.
     */
    public synchronized DownloadTask toggleTask(String url, Object who) {
        // resumeTask returns null only for paused or unknown URLs, so a downloading URL ends up
        // paused and a paused URL ends up queued through startTask.
        DownloadTask task = resumeTask(url, who);
        return task != null ? task : startTask(url, null);
    }

    public void saveAllTasks() {
        // Collects all three lists so that one saveAll call writes every known task.
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        tasks.addAll(downloadingTasks);
        tasks.addAll(waitingTasks);
        tasks.addAll(pausedTasks);

        // Skips the database entirely when no task is tracked.
        if (tasks.size() == 0) {
            return;
        }

        DownloadLog.debug(TAG, "saveAllDownloadingTasks: downloading(" +
                downloadingTasks.size() + "), waiting(" + waitingTasks.size() + "), pause(" + pausedTasks.size() + ")");

        TaskDatabase db = new TaskDatabase(context);
        db.saveAll(tasks);
    }

    public synchronized void addTask(DownloadTask task) {
        // For a URL already tracked, the new task's listeners are merged into the existing task
        // and the passed task object is discarded. A paused match also takes the new activity
        // class and is queued through startTask.
        if (containsTask(pausedTasks, task.url)) {
            DownloadTask pausedTask = findTaskIn(pausedTasks, task.url);
            if (pausedTask != null) {
                pausedTask.addListeners(task.getListeners());
                pausedTask.activityClass = task.activityClass;
            }

            startTask(task.url, null);
        } else if (containsTask(downloadingTasks, task.url)) {
            DownloadTask downloadingTask = findTaskIn(downloadingTasks, task.url);
            if (downloadingTask != null) {
                downloadingTask.addListeners(task.getListeners());
            }
        } else if (containsTask(waitingTasks, task.url)) {
            DownloadTask waitingTask = findTaskIn(waitingTasks, task.url);
            if (waitingTask != null) {
                waitingTask.addListeners(task.getListeners());
            }
        } else {
            // not found in memory, look it up in the db. the download may have been completed.

            DownloadTask cachedTask = new TaskDatabase(context).findByUrl(task.url);
            // A database record with no matching list entry may be a finished download.
            if (cachedTask != null) {
                File downloadedFile = getDownloadedFile(task.url);
                // When the file on disk still matches the record, the caller's listeners get
                // onComplete at once with the stored task, and the method returns without queueing
                // anything or starting the service.
                if (downloadedFile != null){
                    // we found a downloaded file. call listeners right now.
                    for (DownloadTaskListener listener2 : task.getListeners()) {
                        listener2.onComplete(cachedTask, downloadedFile);
                    }
                    return;
                }

                // The record no longer matches a valid file, so it is dropped and the download
                // starts over as a new task.
                new TaskDatabase(context).delete(cachedTask);
            }

            // A new task takes the block size, the redirect limit, the main-thread handler and the
            // manager listener from the global config before it is queued.
            task.blockSize = globalConfig.blockSize;
            task.maxRedirects = globalConfig.redirectLimit;
            task.handler = handler;
            task.addListener(createDownloadListener(), true);

            waitingTasks.add(task);
        }

        // Reached on every addTask path except an already completed download.
        startDownloadService();
    }

    private void startDownloadService() {
        DownloadLog.debug(TAG, "start " + globalConfig.toString());

        Intent intent = new Intent(context, DownloadService.class);
        // Every request built here carries the extra "type" with value 0.
        intent.putExtra("type", 0);
        context.startService(intent);
    }

    /**
     * Called on completion; the task leaves memory but its record is saved, which lets
     * getDownloadedFile find the finished file later.
     */
    public synchronized void removeDownloadingTask(String url) {
        if (containsTask(downloadingTasks, url)) {
            DownloadTask task = findTaskIn(downloadingTasks, url);
            if (task != null) {
                downloadingTasks.remove(task);

                TaskDatabase db = new TaskDatabase(context);
                db.save(task);
            }
        }
    }

    /**
     * The listener ties task callbacks back to the manager: completion drops the task from the
     * downloading list, cancellation removes it completely, and errors cancel or pause it.
     */
    private DownloadTaskListener createDownloadListener() {
        return new DownloadTaskListener(this) {

            @Override
            public void onStart(DownloadTask task) {

            }

            @Override
            public void onProgress(DownloadTask task, long downloadedSize, long totalSize, String speed) {

            }

            @Override
            public void onComplete(DownloadTask task, File downloadedFile) {
                removeDownloadingTask(task.url);
            }

            @Override
            public void onPause(DownloadTask task) {

            }

            @Override
            public void onCancel(DownloadTask task) {
                cancelTask(task.url, null);
            }

            @Override
            public void onError(DownloadTask task, Exception e) {
                // A DownloadStateException cancels the task, deleting its record and file. Any
                // other error only pauses it through resumeTask, keeping its progress saved.
                if (e instanceof DownloadStateException) {
                    cancelTask(task.url, null);
                } else {
                    resumeTask(task.url, DownloadManager.this);
                }
            }

        };
    }

    public List<DownloadTask> getWaitingTasks() {
        return waitingTasks;
    }

    public static boolean containsTask(List<DownloadTask> tasks, String url) {
        for (DownloadTask task : tasks) {
            // Entries that are null are skipped, and only the first match by url.equals counts.
            if (task != null && task.url.equals(url)) {
                return true;
            }
        }

        return false;
    }

    public static DownloadTask findTaskIn(List<DownloadTask> tasks, String url) {
        for (DownloadTask task : tasks) {
            if (task != null && task.url.equals(url)) {
                return task;
            }
        }

        return null;
    }

    public static DownloadTask pollTaskFrom(List<DownloadTask> tasks, String url) {
        DownloadTask task = null;

        for (DownloadTask aTask : tasks) {
            if (aTask != null && aTask.url.equals(url)) {
                task = aTask;
                break;
            }
        }

        if (task != null) {
            // The removal happens after the loop ends, because removing from the list inside the
            // for-each would throw ConcurrentModificationException.
            tasks.remove(task);
        }

        return task;
    }

}
