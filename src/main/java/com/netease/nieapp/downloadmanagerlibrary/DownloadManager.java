/*
 * Tracks download tasks by URL in three in-memory lists (active, queued and stopped) and mirrors
 * them to a database through DownloadDbHelper. getInstance hands out one shared manager, and its
 * constructor reloads unfinished tasks from the database as stopped. addTask, pauseTask,
 * resumeTask and deleteTask move a task between the lists and the database. Unless the file is
 * already complete, addTask ends by sending a start intent to DownloadService. Each task queued
 * here also gets a listener from createListener, which feeds its outcome back: success drops it
 * from the active list, failure pauses or deletes it, and cancel deletes it.
 */
package com.netease.nieapp.downloadmanagerlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.netease.nieapp.downloadmanagerlibrary.exception.DownloadDirNotAccessableException;

import com.netease.ps.downloadmanager.config.DownloadConfig;
import download.db.DownloadDbHelper;
import text.codec.StringDecoder;

import com.netease.nieapp.util.AppLogger;
import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadManager {
    private static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * Running tasks; pauseTask, deleteTask, removeTask and pauseAll take tasks out of it, but
     * nothing here adds to it.
     */
    private List<DownloadTask> activeTasks;
    /**
     * Holds unfinished tasks loaded at construction plus every task paused by pauseTask or
     * pauseAll; resumeTask moves them back to the queue.
     */
    private List<DownloadTask> stoppedTasks;
    /**
     * New tasks from addTask and tasks from resumeTask are appended here, so they wait in the
     * order they arrived.
     */
    private List<DownloadTask> queuedTasks;
    private static DownloadManager instance = null;
    /**
     * Values returned by getTaskState; STATE_NONE means the URL is in none of the three lists,
     * even if the database still has a record for it.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_ACTIVE = 0;
    public static final int STATE_QUEUED = 1;
    public static final int STATE_STOPPED = 2;
    private DownloadConfig config;
    private Context context;
    private Handler handler;

    /**
     * Kept only in source, so this annotation cannot be seen through reflection at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnly {

    }

    /**
     * The manager is built from the application context, so it never holds on to an Activity;
     * after the first call the context argument is ignored.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The constructor is public, so a manager made with new has its own lists and is not the one
     * getInstance returns.
     */
    public DownloadManager(Context context) {
        this.context = context;
        activeTasks = new ArrayList<>();
        stoppedTasks = new ArrayList<>();
        queuedTasks = new ArrayList<>();
        // Bound to the main looper and handed to every task queued or resumed, so tasks can post
        // work to the UI thread.
        handler = new Handler(Looper.getMainLooper());
        // The lists must exist before this call, because setConfig reads activeTasks; the list is
        // still empty here, so the guard passes.
        setConfig(DownloadConfig.defaultConfig());
        List<DownloadTask> tasks = new DownloadDbHelper(this.context).loadAllTasks();
        for (DownloadTask task : tasks) {
            // Only tasks with blocks left are restored, as stopped; finished ones stay only in the
            // database, where getCompletedFile finds them.
            if (!task.isAllBlocksDone()) {
                stoppedTasks.add(task);
            }
        }
    }

    public void setConfig(DownloadConfig config) {
        // The config can only be swapped while no task is active; queued and stopped tasks don't
        // block it, and a resumed task takes the new config.blockSize.
        if (activeTasks.size() != 0) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        this.config = config;
    }


    /**
     * Logs the current config and asks DownloadService to start by putting ACTION_START_SERVICE in
     * the intent extras.
     */
    private void startDownloadService() {
        AppLogger.logDebug(StringDecoder.decode("") + config.toString());
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(StringDecoder.decode(""), DownloadService.ACTION_START_SERVICE);
        context.startService(intent);
    }

    /**
     * Looks the URL up in the stopped, active and queued lists in that order; a task already there
     * keeps running as is and only takes the new listeners, so the passed object is dropped. A
     * stopped task is also resumed. For an unknown URL, a completed file on disk short-circuits to
     * onSuccess with no service start; otherwise the new task is queued.
     */
    public synchronized void addTask(DownloadTask task) {
        if (containsTask(stoppedTasks, task.url)) {
            DownloadTask curTask = findTask(stoppedTasks, task.url);
            if (curTask != null) {
                curTask.addListeners(task.getListeners());
                // Only the stopped branch copies activityClass, because resumeTask below is called
                // with null and so keeps the class set here.
                curTask.activityClass = task.activityClass;
            }
            resumeTask(task.url, null);
        } else if (containsTask(activeTasks, task.url)) {
            DownloadTask curTask = findTask(activeTasks, task.url);
            if (curTask != null) {
                curTask.addListeners(task.getListeners());
            }
        } else if (containsTask(queuedTasks, task.url)) {
            DownloadTask curTask = findTask(queuedTasks, task.url);
            if (curTask != null) {
                curTask.addListeners(task.getListeners());
            }
        } else {
            // Reached only when the URL is in none of the lists, so the database is the last place
            // a finished download can be found.
            DownloadTask old = new DownloadDbHelper(this.context).loadTask(task.url);
            if (old != null) {
                File finished = getCompletedFile(task.url);
                if (finished != null) {
                    for (TaskListener ls : task.getListeners()) {
                        // Listeners receive the stored task, not the passed one, together with the
                        // verified file.
                        ls.onSuccess(old, finished);
                    }
                    return;
                } else {
                    // A record whose file is gone or no longer matches is deleted, so the task
                    // queued below starts from scratch.
                    new DownloadDbHelper(this.context).deleteTask(old);
                }
            }
            //咦，新的，果断下好了
            task.blockSize = config.blockSize;
            task.handler = handler;
            // The manager's own listener is what moves the task between lists when it succeeds,
            // fails or is cancelled.
            task.addListenerOrdered(createListener(), true);
            queuedTasks.add(task);
        }
        startDownloadService();
    }

    /**
     * Searches the active and then the queued list; a stopped or unknown URL returns null and
     * changes nothing. The task is taken out, its block claims are reset, it is saved, moved to
     * stopped, stopped, and finally notified with the caller.
     */
    @Nullable
    public synchronized DownloadTask pauseTask(String taskUrl, @Nullable Object caller) {
        DownloadTask task = null;
        if (containsTask(activeTasks, taskUrl)) {
            task = pollTask(activeTasks, taskUrl);
            if (task != null) {
                task.resetBlockClaims();
                new DownloadDbHelper(this.context).insertTask(task);
                stoppedTasks.add(task);
                task.stop();
                task.notifyStopped(caller);
            }
        } else if (containsTask(queuedTasks, taskUrl)) {
            task = pollTask(queuedTasks, taskUrl);
            if (task != null) {
                task.resetBlockClaims();
                new DownloadDbHelper(this.context).insertTask(task);
                stoppedTasks.add(task);
                task.stop();
                task.notifyStopped(caller);
            }

        }
        return task;
    }

    /**
     * Works on all three lists: the database record is deleted, the task is stopped, and the file
     * at directory/fileName is removed if a name is set. Returns null when no list holds the URL.
     */
    @Nullable
    public synchronized DownloadTask deleteTask(String taskUrl, @Nullable Object caller) {
        DownloadTask task = null;
        if (containsTask(activeTasks, taskUrl)) {
            task = pollTask(activeTasks, taskUrl);
            if (task != null) {
                new DownloadDbHelper(this.context).deleteTask(task);
                task.stop();
                if (!TextUtils.isEmpty(task.fileName)) {
                    File f = new File(task.directory, task.fileName);
                    if (f.exists()) {
                        f.delete();
                    }
                }
                task.notifyStopped(caller);
            }
        } else if (containsTask(queuedTasks, taskUrl)) {
            task = pollTask(queuedTasks, taskUrl);
            if (task != null) {
                new DownloadDbHelper(context).deleteTask(task);
                task.stop();
                if (!TextUtils.isEmpty(task.fileName)) {
                    File f = new File(task.directory, task.fileName);
                    if (f.exists()) {
                        f.delete();
                    }
                }
                task.notifyStopped(caller);
            }

        } else if (containsTask(stoppedTasks, taskUrl)) {
            task = pollTask(stoppedTasks, taskUrl);
            if (task != null) {
                new DownloadDbHelper(context).deleteTask(task);
                task.stop();
                if (!TextUtils.isEmpty(task.fileName)) {
                    File f = new File(task.directory, task.fileName);
                    if (f.exists()) {
                        f.delete();
                    }
                }
                task.notifyStopped(caller);
            }
        }
        return task;
    }

    /**
     * Only a stopped task can be resumed: it gets the current handler, block size and a fresh
     * manager listener, and moves to the end of the queue. A non-null activityClass replaces the
     * stored one. Returns null when the URL is not stopped.
     */
    public synchronized DownloadTask resumeTask(String taskUrl, @Nullable Class<? extends Activity> activityClass) {
        if (containsTask(stoppedTasks, taskUrl)) {
            DownloadTask task = findTask(stoppedTasks, taskUrl);
            if (task != null) {
                task.handler = handler;
                task.blockSize = config.blockSize;
                task.addListenerOrdered(createListener(), true);
                if (activityClass != null) {
                    task.activityClass = activityClass;
                }
                stoppedTasks.remove(task);
                queuedTasks.add(task);
                return task;
            }
        }
        startDownloadService();
        return null;
    }

    /**
     * Drops the task from the active list but saves it instead of deleting it, so getCompletedFile
     * can match the finished file later; queued and stopped tasks are left alone.
     */
    public synchronized void removeTask(String taskUrl) {
        if (containsTask(activeTasks, taskUrl)) {
            DownloadTask task = findTask(activeTasks, taskUrl);
            if (task != null) {
                activeTasks.remove(task);
                new DownloadDbHelper(this.context).insertTask(task);
            }
        }
    }

    /**
     * Example: a URL that is paused while queued is found only in stoppedTasks and yields
     * STATE_STOPPED.
     */
    public synchronized int getTaskState(String taskUrl) {
        if (containsTask(activeTasks, taskUrl)) {
            return STATE_ACTIVE;
        } else if (containsTask(queuedTasks, taskUrl)) {
            return STATE_QUEUED;
        } else if (containsTask(stoppedTasks, taskUrl)) {
            return STATE_STOPPED;
        }
        return STATE_NONE;
    }

    @Nullable
    public synchronized DownloadTask getTask(String taskUrl) {
        DownloadTask task;
        task = findTask(activeTasks, taskUrl);
        if (task == null) {
            task = findTask(queuedTasks, taskUrl);
            if (task == null) {
                task = findTask(stoppedTasks, taskUrl);
                if (task != null) {
                    return task;
                } else {
                    return null;
                }
            } else {
                return task;
            }
        } else {
            return task;
        }
    }

    /**
     * Only onSuccess, onFailure and onCancel act; start, pause and progress are ignored here.
     */
    private TaskListener createListener() {
        return new TaskListener() {
            @Override
            public void onStart(DownloadTask task) {

            }

            @Override
            public void onPause(DownloadTask task) {

            }

            @Override
            public void onProgress(DownloadTask task, long completed, long useless, String speedString) {

            }

            @Override
            public void onSuccess(DownloadTask task, File targetFile) {
                // Keeps the finished task's record in the database, which lets a later addTask for
                // the same URL report success at once.
                removeTask(task.url);
            }

            @Override
            public void onFailure(DownloadTask task, Exception e) {
                // An unusable download directory deletes the task and its file; any other error
                // pauses it, passing the manager as caller, so it can be resumed.
                if (e instanceof DownloadDirNotAccessableException) {
                    DownloadManager.this.deleteTask(task.url, null);
                } else {
                    DownloadManager.this.pauseTask(task.url, DownloadManager.this);
                }
            }

            @Override
            public void onCancel(DownloadTask task) {
                DownloadManager.this.deleteTask(task.url, null);
            }
        };
    }

    /**
     * Writes all three lists in one batch and skips the database when every list is empty.
     */
    public void saveAllTasks() {
        List<DownloadTask> allTasks = new ArrayList<>();
        allTasks.addAll(activeTasks);
        allTasks.addAll(queuedTasks);
        allTasks.addAll(stoppedTasks);
        if (allTasks.size() != 0) {
            AppLogger.logDebug(StringDecoder.decode("") + activeTasks.size() + StringDecoder.decode("") + queuedTasks.size() + StringDecoder.decode("") + stoppedTasks.size() + StringDecoder.decode(""));
            new DownloadDbHelper(context).insertTasks(allTasks);
        }
    }

    /**
     * Active tasks are stopped and moved to stopped, and queued tasks are moved without a stop
     * call. Every stopped task, old or new, has its claims reset before the whole stopped list is
     * saved. Unlike pauseTask, no listener is notified.
     */
    public void pauseAll() {
        AppLogger.logDebug(StringDecoder.decode(""));
        Iterator<DownloadTask> iterator = activeTasks.iterator();
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next();
            task.stop();
            // Removing through the iterator lets the loop change the list it walks without a
            // ConcurrentModificationException.
            iterator.remove();
            stoppedTasks.add(task);
        }
        iterator = queuedTasks.iterator();
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next();
            iterator.remove();
            stoppedTasks.add(task);
        }
        for (DownloadTask task : stoppedTasks) {
            task.resetBlockClaims();
        }
        new DownloadDbHelper(context).insertTasks(stoppedTasks);
    }

    /**
     * These getters return the live lists, so a caller's changes alter the manager's state
     * directly.
     */
    public List<DownloadTask> getActiveTasks() {
        return activeTasks;
    }

    public List<DownloadTask> getStoppedTasks() {
        return stoppedTasks;
    }

    public List<DownloadTask> getQueuedTasks() {
        return queuedTasks;
    }

    public DownloadConfig getConfig() {
        return config;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Null entries are skipped, but every other task must have a non-null url, since equals is
     * called on it.
     */
    public static boolean containsTask(List<DownloadTask> tasks, @NonNull String url) {
        boolean flag = false;
        for (DownloadTask task : tasks) {
            if (task != null) {
                if (task.url.equals(url)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Returns the first task whose url matches, or null when none does.
     */
    @Nullable
    public static DownloadTask findTask(List<DownloadTask> tasks, @NonNull String url) {
        DownloadTask result = null;
        for (DownloadTask task : tasks) {
            if (task != null) {
                if (task.url.equals(url)) {
                    result = task;
                    break;
                }
            }
        }
        return result;
    }

    // Finds the task with the given url and removes it from the list.
    @Nullable
    public static DownloadTask pollTask(List<DownloadTask> tasks, @NonNull String url) {
        // Same match as findTask; the found task is then removed from the list passed in.
        DownloadTask result = null;
        for (DownloadTask task : tasks) {
            if (task != null) {
                if (task.url.equals(url)) {
                    result = task;
                    break;
                }
            }
        }
        if (result != null) {
            tasks.remove(result);
        }
        return result;
    }

    // Returns the stored file only if it still matches the recorded length and modification time.
    public synchronized File getCompletedFile(String taskUrl) {
        // Needs a stored record with a file name. Example: a record with totalLength 1048576 and a
        // file of 1048000 bytes returns null, and so does a file whose modification time differs
        // from lastModifiedTime.
        DownloadDbHelper db = new DownloadDbHelper(context);
        DownloadTask old = db.loadTask(taskUrl);
        if (old != null && !TextUtils.isEmpty(old.fileName)) {
            File finished = new File(old.directory, old.fileName);
            if (finished.exists() && finished.length() == old.totalLength && finished.lastModified() == old.lastModifiedTime) {
                return finished;
            }
        }
        return null;
    }
}
