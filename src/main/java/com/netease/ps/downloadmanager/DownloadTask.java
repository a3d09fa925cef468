/*
 * Describes one download and drives it: settings, the byte counter, the block table and listeners
 * all live on the instance. start() runs startDownload on a new thread, which probes the URL,
 * follows redirects, learns the length and prepares the ".download" file and blocks. It then feeds
 * a pool with BlockDownloadRunnable jobs until every block is finished, renames the file and
 * notifies listeners. Jobs share the blocks list under its own monitor, claiming, releasing and
 * finishing blocks. Listener callbacks, including the once-a-second speed report, are posted to
 * handler, which must be set before start.
 */
package com.netease.ps.downloadmanager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.ps.downloadmanager.exception.DownloadStateException;
import com.netease.ps.downloadmanager.listener.DownloadTaskListener;
import com.netease.ps.downloadmanager.util.FileNameUtil;
import com.netease.ps.downloadmanager.util.JsonHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadTask {

    private static final String TAG = DownloadTask.class.getSimpleName();

    /**
     * 下载指定的URL
     */
    public String url;
    /**
     * 下载到该目录
     */
    public File directory;

    /**
     * 自定义文件名
     */
    public String fileName;

    /**
     * 线程数量,默认是一个线程
     */
    public int threadCount = 1;

    /**
     * ETag
     */
    public String etag;
    /**
     * Last-Modified
     */
    public String lastModified;

    /**
     * 下载文件的总大小
     */
    public int fileLength;

    /**
     * 自动打开文件
     */
    public boolean autoOpenFile;

    /**
     * 是否已经启动下载
     */
    public boolean running = false;

    /**
     * 显示在通知中的标题
     */
    public String notificationTitle;

    /**
     * 指定显示下载进度的Activity
     */
    public Class<? extends Activity> activityClass;

    /**
     * 显示暂停和取消按钮
     */
    public boolean showPauseAndCancel = true;

    /**
     * 显示通知
     */
    public boolean showNotification;

    /**
     * 本地文件最后修改时间
     */
    public long localFileLastModified;

    /**
     * 完成时间戳
     */
    public long finishedTimestamp;

    /**
     * 已下载的字节数计数器
     */
    private int downloadedBytes;

    /**
     * 每一个块的大小
     */
    public int blockSize;

    /**
     * 所有块的数目
     */
    public int blockCount;

    /**
     * 计算速度的定时器
     */
    private Timer timer;

    /**
     * 指定handler后将在它对应的线程中运行函数
     */
    public Handler handler;

    /**
     * A copy-on-write list, so the timer and callbacks can iterate while other threads add or
     * remove listeners.
     */
    private List<DownloadTaskListener> listeners;

    /**
     * A fixed pool of threadCount workers. startDownload recreates it when it is null or
     * terminated, and stop() shuts it down.
     */
    private ThreadPoolExecutor executor;

    /**
     * The URL after redirects. startDownload sets it, and each block job reads it for its Range
     * request.
     */
    private String currentUrl;

    /**
     * startDownload fails once redirectCount + 1 reaches this value, so 0 or 1 allows no redirect
     * and 3 allows two.
     */
    public int maxRedirects;
    /**
     * Raised by block jobs. The startDownload loop checks it on each pass, drains the pool and
     * begins again.
     */
    private boolean restartRequested;

    /**
     * One slice of the file. index fixes its byte range, downloaded records completion, and locked
     * marks a claim by a running job. The Gson mapping lets fromCursor fill these fields from the
     * block_state JSON, and resetClaims then clears any restored lock.
     */
    public static class Block {
        public Block(int index, boolean downloaded) {
            super();
            this.index = index;
            this.downloaded = downloaded;
        }

        @com.google.gson.annotations.SerializedName(value = "index")
        @com.google.gson.annotations.Expose
        public int index;

        @com.google.gson.annotations.SerializedName(value = "downloaded")
        @com.google.gson.annotations.Expose
        public boolean downloaded;

        @com.google.gson.annotations.SerializedName(value = "locked")
        @com.google.gson.annotations.Expose
        private boolean locked = false;
    }

    /**
     * Final so it can serve as the monitor for every block-table method; setBlocks copies entries
     * into it rather than replacing it.
     */
    private final List<Block> blocks = new ArrayList<Block>();

    /**
     * fileName stays null here, so startDownload later derives a name from the URL and content
     * type.
     */
    public DownloadTask(String url, File directory, int threadCount, boolean autoOpenFile, boolean showNotification, String notificationTitle,
                        Class<? extends Activity> activityClass, boolean showPauseAndCancelInNotification) {
        this.url = url;
        this.directory = directory;
        this.threadCount = threadCount;
        this.autoOpenFile = autoOpenFile;
        this.showNotification = showNotification;
        this.notificationTitle = notificationTitle;
        this.activityClass = activityClass;
        this.showPauseAndCancel = showPauseAndCancelInNotification;

        listeners = new CopyOnWriteArrayList<DownloadTaskListener>();
    }

    /**
     * Cancels any earlier timer and starts a new one that fires at once and then every second.
     * lastBytes starts at initDownloadLength, and each tick reports downloadedBytes minus
     * lastBytes as KB/s. For example, 51200 new bytes in one tick shows 50KB/s. The timer cancels
     * itself once running turns false.
     */
    private void startSpeedTimer(int initDownloadLength) {
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {

            int lastBytes = initDownloadLength;

            @Override
            public void run() {
                if (!running) {
                    timer.cancel();
                    return;
                }

                for (final DownloadTaskListener l : listeners) {
                    if (l == null) {
                        continue;
                    }
                    // A negative difference can occur because restarts and start() reset the
                    // counter to 0, so it is clamped.
                    int speed = downloadedBytes - lastBytes;
                    if (speed < 0) {
                        speed = 0;
                    }

                    final String speedMsg = speed / 1024 + "KB/s";

                    handler.post(new Runnable() {
                        public void run() {
                            l.onProgress(DownloadTask.this, downloadedBytes, fileLength, speedMsg);
                        }
                    });

                }
                lastBytes = downloadedBytes;
            }
        }, 0, 1000);

    }

    /**
     * Posts onComplete for the finished file to each non-null listener through handler.
     */
    private void notifyFileDownloaded(final File file) {
        for (final DownloadTaskListener l : listeners) {
            if (l == null) {
                continue;
            }

            handler.post(new Runnable() {
                public void run() {
                    l.onComplete(DownloadTask.this, file);
                }
            });
        }
    }

    /**
     * Unlocks every block without changing downloaded, so claims restored from storage or left by
     * stopped jobs don't block later claims.
     */
    public void resetClaims() {
        synchronized (blocks) {
            for (Block s : blocks) {
                s.locked = false;
            }
        }
    }

    /**
     * Under the blocks monitor, locks and returns the first block in list order that is neither
     * finished nor claimed, so two jobs never receive the same block. Returns -1 when none is
     * left.
     */
    public int acquireNextBlock() {
        synchronized (blocks) {
            for (Block b : blocks) {
                if (!b.downloaded && !b.locked) {
                    b.locked = true;
                    return b.index;
                }
            }
            return -1;
        }
    }

    public int getDownloadedBlockCount() {
        synchronized (blocks) {
            int n = 0;
            for (Block b : blocks) {
                n += b.downloaded ? 1 : 0;
            }
            return n;
        }
    }

    /**
     * Marks every block pending again while leaving locks alone; used when the server's file has
     * changed or a restart wipes progress.
     */
    public void clearDownloadedFlags() {
        synchronized (blocks) {
            for (Block b : blocks) {
                if (b.downloaded) {
                    b.downloaded = false;
                }
            }
        }
    }

    /**
     * Also returns true for an empty list, which is why startDownload creates the blocks before
     * entering its loop.
     */
    public boolean isAllBlocksDownloaded() {
        synchronized (blocks) {
            for (Block b : blocks) {
                if (!b.downloaded) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * running is cleared before listeners hear of completion, so the speed timer stops on its next
     * tick.
     */
    private void onFinished(File file) {
        running = false;
        notifyFileDownloaded(file);
    }

    /**
     * Only raises the flag; the actual restart happens on the startDownload thread at its next
     * loop pass.
     */
    public void requestRestart() {
        restartRequested = true;
    }

    /**
     * Rebuilds a saved task from one database row. Scalar columns map onto fields, block_state is
     * parsed as a JSON list of Block, and claims are cleared so unfinished blocks can be taken
     * again. activityClass stays null and handler is not set here.
     */
    public static DownloadTask fromCursor(Cursor cursor) {
        Type t = new com.google.gson.reflect.TypeToken<List<Block>>() {
        }.getType();
        DownloadTask task = new DownloadTask(null, null, 1, true, true, null, null, true);
        task.url = cursor.getString(cursor.getColumnIndex("url"));
        task.directory = new File(cursor.getString(cursor.getColumnIndex("dir")));
        task.fileName = cursor.getString(cursor.getColumnIndex("filename"));
        task.threadCount = cursor.getInt(cursor.getColumnIndex("thread_count"));
        task.notificationTitle = cursor.getString(cursor.getColumnIndex("notification_title"));
        task.etag = cursor.getString(cursor.getColumnIndex("etag"));
        task.lastModified = cursor.getString(cursor.getColumnIndex("last_modified"));
        task.fileLength = cursor.getInt(cursor.getColumnIndex("file_length"));
        task.localFileLastModified = cursor.getLong(cursor.getColumnIndex("local_file_last_modified"));
        String bs = cursor.getString(cursor.getColumnIndex("block_state"));
        DownloadLog.debug(TAG, bs);
        task.setBlocks((List<Block>) new JsonHelper().fromJson(bs, t));

        task.showPauseAndCancel = cursor.getInt(cursor.getColumnIndex("show_pause_and_cancel_in_notification")) == 1;
        task.autoOpenFile = cursor.getInt(cursor.getColumnIndex("auto_open_file")) == 1;
        task.showNotification = cursor.getInt(cursor.getColumnIndex("show_notification")) == 1;
        task.finishedTimestamp = cursor.getLong(cursor.getColumnIndex("download_finished_timestamp"));

        task.resetClaims();

        return task;
    }

    /**
     * Returns the live list, not a copy. The lock covers only the return itself, so iteration by
     * callers happens outside the monitor.
     */
    public List<Block> getBlockList() {
        synchronized (blocks) {
            return blocks;
        }
    }

    /**
     * Runs on the thread made by start() and occupies it until the download completes, fails,
     * stops or restarts.
     */
    private void startDownload(String url, int redirectCount) {
        DownloadLog.debug(TAG, "begin to download " + url);

        try {
            // 尝试用206访问文件，判断是否支持断点续传
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            // Asking for bytes 0-1 makes a Range-capable server answer 206 with a Content-Range
            // header that carries the total size. Redirects are followed by hand so each hop is
            // counted.
            connection.setRequestProperty("Range", "bytes=" + 0 + "-" + 1);
            DownloadLog.debug(TAG, "Test 206: response code " + connection.getResponseCode());

            // On a redirect, Location becomes currentUrl and the method calls itself with the
            // count raised by one.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                    || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER) {
                if (redirectCount + 1 >= maxRedirects) {
                    connection.disconnect();
                    onError(new Exception("redirect count exceed."));
                    return;
                }
                currentUrl = connection.getHeaderField("Location");
                connection.disconnect();
                DownloadLog.debug(TAG, "redirect to " + currentUrl);
                startDownload(currentUrl, redirectCount + 1);
                return;
            } else if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                // If the ETag, or else the Last-Modified, differs from the stored value, the bytes
                // on disk belong to another version, so progress and block flags are cleared.
                // Empty stored values, as on a first download, keep progress.
                String newEtag = connection.getHeaderField("ETag");
                String newLastModified = connection.getHeaderField("Last-Modified");

                // etag或者last-modified改变的话，不能使用断点续传
                if (!TextUtils.isEmpty(etag) && !etag.equals(newEtag)) {
                    downloadedBytes = 0;
                    clearDownloadedFlags();
                } else if (!TextUtils.isEmpty(lastModified) && !lastModified.equals(newLastModified)) {
                    downloadedBytes = 0;
                    clearDownloadedFlags();
                }

                this.etag = newEtag;
                this.lastModified = newLastModified;
                this.currentUrl = url;

                DownloadLog.debug(TAG, "Support HTTP Range, begin multi-thread downloading.");

                String contentRange = connection.getHeaderField("Content-Range");
                // The total is the text after the last slash of Content-Range. For example, "bytes
                // 0-1/2500" yields 2500.
                this.fileLength = Integer.decode(contentRange.substring(contentRange.lastIndexOf("/") + 1, contentRange.length()));
            } else {
                // Any other status, including 200, switches to one thread and one block the size
                // of the whole file. getContentLength returns -1 when the length is unknown.
                DownloadLog.debug(TAG, "Not support Multi thread download and breakpoint resume download, change to single thread download.");
                if (threadCount != 1) {
                    threadCount = 1;
                }
                this.currentUrl = url;
                fileLength = connection.getContentLength();
                blockSize = fileLength;
            }

            // An unknown or zero length ends the task as cancelled rather than as an error.
            if (fileLength <= 0) {
                for (final DownloadTaskListener l : listeners) {
                    handler.post(new Runnable() {
                        public void run() {
                            l.onCancel(DownloadTask.this);
                        }
                    });
                }
                connection.disconnect();
                stop();
                return;
            }

            DownloadLog.debug(TAG, "ContentLength: " + fileLength);

            // 如果目录不存在就创建之
            directory.mkdirs();

            // 如果没有指定文件名
            if (fileName == null) {
                // Only a task without a preset name gets one generated, from the URL, content type
                // and target directory.
                fileName = FileNameUtil.generateFileName(url, connection.getContentType(), directory);
            }
            connection.disconnect();

            // Data goes into a ".download" file that is renamed only on completion. A missing file
            // means no saved progress, so the counter and the block list start empty. An existing
            // file keeps credit for its finished blocks.
            File file = new File(directory, fileName + ".download");
            if (!file.exists()) {
                file.createNewFile();
                DownloadLog.debug(TAG, "create new file.");

                downloadedBytes = 0;
                getBlockList().clear();
            } else {
                DownloadLog.debug(TAG, ".download file exist, downloadedBlockCount: " + getDownloadedBlockCount());
                // Progress is estimated as whole blocks, so a shorter final block counts at full
                // blockSize.
                downloadedBytes = getDownloadedBlockCount() * this.blockSize;
            }

            if (fileLength > 0) {
                // 置文件长度
                RandomAccessFile randOut = new RandomAccessFile(file, "rw");
                // Sizing the file in advance lets each job seek to its own offset and write
                // independently of the others.
                randOut.setLength(fileLength);
                randOut.close();

                // 创建Block（如果没有的话）
                this.blockCount = fileLength / this.blockSize;
                // Round-up division needs a positive blockSize. For example, fileLength 2500 and
                // blockSize 1000 give 2, plus 1 for the remainder, so 3 blocks.
                if (fileLength % this.blockSize != 0) {
                    this.blockCount += 1;
                }

                // Blocks restored from storage are kept; new ones are made only when the list is
                // empty.
                if (getBlockList().size() == 0) {
                    for (int i = 0; i < this.blockCount; i++) {
                        getBlockList().add(new Block(i, false));
                    }
                }
            } else {
                if (threadCount != 1) {
                    threadCount = 1;
                }
            }

            // Polls every 80 ms. Each pass handles a pending restart, recreates the pool if
            // needed, and submits another job while fewer than threadCount are active. A job that
            // finds no free block just returns.
            while (running && !isAllBlocksDownloaded()) {

                // A restart stops the timer, waits for active jobs to finish, and wipes progress
                // and claims. It then calls startDownload afresh with the original url on this
                // same thread. running is false meanwhile, so jobs stop reading.
                if (restartRequested) {
                    // 需要重启
                    running = false;
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (executor != null) {
                        executor.shutdown();
                        while (executor.getActiveCount() > 0) {
                            Thread.sleep(1000);
                        }
                    }
                    downloadedBytes = 0;
                    clearDownloadedFlags();
                    resetClaims();
                    running = true;

                    restartRequested = false;
                    startSpeedTimer(this.downloadedBytes);

                    startDownload(this.url, 0);
                    return;
                }

                if (executor == null || executor.isTerminated()) {
                    DownloadLog.debug(TAG, "create thread pool.");
                    executor = new ThreadPoolExecutor(threadCount, threadCount, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                }

                // 如果已经停止或者取消下载，则直接退出线程
                if (executor.isShutdown()) {
                    // A pool that was shut down means the task was stopped, so the loop exits.
                    // onError does nothing further if running is already false.
                    onError(new Exception("download has been stopped."));
                    break;
                }

                if (executor.getActiveCount() < threadCount) {
                    if (fileLength <= 0) {
                        executor.execute(new NoOpRunnable());
                    } else {
                        executor.execute(new BlockDownloadRunnable(this));
                    }
                }

                Thread.sleep(80);
            }
        } catch (IOException e) {
            // 下载失败，中断退出
            e.printStackTrace();
            onError(e);
        } catch (InterruptedException e) {
            e.printStackTrace();
            onError(e);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            onError(e);
        }

        DownloadLog.debug(TAG, url + " download end");

        // After a pause or failure the ".download" file and blocks remain for a later resume. Only
        // a task that finished all blocks while still running is renamed and reported complete.
        if (isAllBlocksDownloaded() && running) {
            if (executor != null) {
                executor.shutdown();
            }
            File temp = new File(directory, fileName + ".download");
            File file = new File(directory, fileName);
            if (temp.renameTo(file)) {
                localFileLastModified = file.lastModified();
                finishedTimestamp = System.currentTimeMillis();
                onFinished(file);
            } else {
                onError(new Exception("Rename .download file name failed."));
            }
        }
    }

    /**
     * Clearing running ends the job read loops, the startDownload loop and the speed timer.
     * Shutting the pool prevents new jobs, while jobs already running finish their current read.
     */
    public void stop() {
        DownloadLog.debug(TAG, "DownloadTask stop, blocks: " + getDownloadedBlockCount() + "/" + blocks.size());
        running = false;
        try {
            if (executor != null) {
                executor.shutdown();
            }
            if (timer != null) {
                timer.cancel();
            }
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * A call while already running does nothing. running is set before canStart so that canStart's
     * onError calls reach listeners and stop the task. The counter is zeroed here and re-estimated
     * by startDownload from finished blocks, while the timer starts from the old value.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (!canStart()) {
            return;
        }

        DownloadLog.debug(TAG, "start " + toString());

        int initDownloadLength = this.downloadedBytes;
        this.downloadedBytes = 0;

        new Thread() {
            public void run() {
                startDownload(url, 0);
            }
        }.start();

        startSpeedTimer(initDownloadLength);
    }

    /**
     * Synchronized on the task because several jobs add at once. The total is capped at
     * fileLength.
     */
    public synchronized void addDownloaded(int num) {
        downloadedBytes += num;
        if (downloadedBytes > fileLength) {
            downloadedBytes = fileLength;
        }
    }

    public List<DownloadTaskListener> getListeners() {
        return listeners;
    }

    /**
     * Marks the first block with this index as finished, under the blocks monitor.
     */
    public void setBlockDownloaded(int index) {
        synchronized (blocks) {
            for (Block b : blocks) {
                if (b.index == index) {
                    b.downloaded = true;
                    break;
                }
            }
        }
        DownloadLog.debug(TAG, "setBlockDownloaded blocks: " + getDownloadedBlockCount() + "/" + blocks.size());
    }

    /**
     * Removing through the list during iteration works because copy-on-write iterators read a
     * snapshot. Only the first equal listener is removed.
     */
    public void removeListener(DownloadTaskListener l) {
        for (Iterator<DownloadTaskListener> i = listeners.iterator(); i.hasNext();) {
            DownloadTaskListener item = i.next();
            if (item == null) {
                continue;
            }
            if (item.equals(l)) {
                listeners.remove(item);
                break;
            }
        }
    }

    /**
     * Posts onPause to each listener whose tag differs from except, or to all of them when except
     * is null.
     */
    public void notifyOthersChanged(Object except) {
        for (final DownloadTaskListener l : listeners) {
            if (l == null) {
                continue;
            }

            if (except == null || !except.equals(l.getTag())) {
                handler.post(new Runnable() {
                    public void run() {
                        l.onPause(DownloadTask.this);
                    }
                });
            }
        }
    }

    public void addListeners(List<DownloadTaskListener> l) {
        if (l == null) {
            return;
        }

        for (DownloadTaskListener i : l) {
            addListener(i);
        }
    }

    /**
     * Raises threadCount to at least 1 as a side effect. The url must be non-empty and the
     * directory must exist, be a directory and be writable.
     */
    public boolean isConfigValid() {
        if (threadCount < 1) {
            threadCount = 1;
        }

        return !(TextUtils.isEmpty(url) || directory == null || !directory.isDirectory() || (directory.isDirectory() && !directory.canWrite()) || directory.isFile());
    }

    /**
     * Returns null when no activityClass is set. FLAG_UPDATE_CURRENT makes a matching existing
     * PendingIntent take this intent's extras.
     */
    public PendingIntent createPendingIntent(Context c) {
        PendingIntent pi = null;
        if (activityClass != null) {
            Intent intent = new Intent(c, activityClass);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);

            pi = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pi;
    }

    /**
     * Releases the claim and clears the finished flag, so acquireNextBlock can hand the block out
     * again.
     */
    public void resetBlock(int index) {
        synchronized (blocks) {
            for (Block b : blocks) {
                if (b.index == index) {
                    b.locked = false;
                    b.downloaded = false;
                    break;
                }
            }
        }
    }

    public void addListener(DownloadTaskListener l) {
        addListener(l, false);
    }

    /**
     * Removes an equal listener first. A listener with a non-null tag then replaces any listener
     * with an equal tag, leaving at most one per tag. insertFirst puts it at the front, so it is
     * notified first.
     */
    public void addListener(DownloadTaskListener l, boolean insertFirst) {
        if (l == null) {
            return;
        }

        removeListener(l);
        if (l.getTag() != null) {
            for (Iterator<DownloadTaskListener> i = listeners.iterator(); i.hasNext();) {
                DownloadTaskListener item = i.next();
                if (item == null) {
                    continue;
                }

                if (item.getTag() != null && item.getTag().equals(l.getTag())) {
                    listeners.remove(item);
                }
            }
        }

        if (insertFirst) {
            listeners.add(0, l);
        } else {
            listeners.add(l);
        }
    }

    /**
     * Ignored while running is false, so once a failure stops the task, later errors from other
     * jobs reach no listener.
     */
    public synchronized void onError(final Exception e) {
        if (!running) {
            return;
        }

        for (final DownloadTaskListener l : listeners) {
            if (l == null) {
                continue;
            }

            handler.post(new Runnable() {
                public void run() {
                    l.onError(DownloadTask.this, e);
                }
            });
        }

        stop();
    }

    /**
     * Uses the same tag filter as notifyOthersChanged but posts onStart.
     */
    public void notifyOthersUpdated(Object except) {
        for (final DownloadTaskListener l : listeners) {
            if (l == null) {
                continue;
            }

            if (except == null || !except.equals(l.getTag())) {
                handler.post(new Runnable() {
                    public void run() {
                        l.onStart(DownloadTask.this);
                    }
                });
            }
        }
    }

    /**
     * Copies the given entries into the existing list under its lock instead of keeping the
     * caller's list.
     */
    public void setBlocks(List<Block> blocks) {
        synchronized (this.blocks) {
            this.blocks.clear();
            this.blocks.addAll(blocks);
        }
    }

    /**
     * Reports the first failed check through onError, which also stops the task, and returns
     * false. A directory that is missing, not a directory or not writable raises
     * DownloadStateException.
     */
    public boolean canStart() {
        if (threadCount < 1) {
            threadCount = 1;
        }

        if (TextUtils.isEmpty(url)) {
            onError(new Exception("download url is not valid"));
            return false;
        }
        if (directory == null || !directory.isDirectory() || (directory.isDirectory() && !directory.canWrite())) {
            DownloadLog.debug(TAG, "check dir failed");
            onError(new DownloadStateException());
            return false;
        }

        // 文件目录路径不对
        if (directory.isFile()) {
            onError(new Exception("download dir is not a directory"));
            return false;
        }

        return true;
    }

    /**
     * Returns an empty string for an invalid configuration and, through isConfigValid, may raise
     * threadCount to 1.
     */
    @Override
    public String toString() {
        if (!isConfigValid()) {
            return "";
        }

        return super.toString() + "(" + "url: " + url + ", dir: " + directory.getAbsolutePath() + ", fileName: " + fileName + ", threadCount: " + threadCount
                + ", notificationTitle: " + notificationTitle + ")";
    }

}
