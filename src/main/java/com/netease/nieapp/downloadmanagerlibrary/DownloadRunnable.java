/*
 * Downloads one block of a file per run: it claims a block index from the shared DownloadTask,
 * requests that byte range over HTTP and writes the bytes at the same offset of a ".download" file
 * in the task's directory. Before writing, it compares the ETag and Last-Modified headers with the
 * values stored on the task and asks for a restart if either differs. Block ownership, progress
 * and errors all go back through the task.
 */
package com.netease.nieapp.downloadmanagerlibrary;

import android.text.TextUtils;

import com.netease.nieapp.util.AppLogger;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRunnable implements Runnable {
    private final static String TAG = DownloadRunnable.class.getSimpleName();

    private DownloadTask task;

    public DownloadRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppLogger.logDebug("DownloadRunnable run, url: " + task.getCurrentUrl());
        // A result of -1 means no block was handed out, and run returns without any request.
        int blockIndex = task.acquireNextBlock();
        if (blockIndex != -1) {
            int startPosition = blockIndex * task.blockSize;
            int endBlockPosition = (blockIndex + 1) * task.blockSize;
            // Example: blockSize 1000, totalLength 2500, block 2 gives start 2000 and an end of
            // 3000, clamped to 2500 and then made 2499.
            int endPosition = endBlockPosition > task.totalLength ? task.totalLength : endBlockPosition;
            endPosition = endPosition - 1; // the end of an HTTP range is inclusive
            AppLogger.logDebug("startPosition: " + startPosition + ", endPosition: " + endPosition);
            try {
                URL url = new URL(task.getCurrentUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);

                // Reading a header sends the request, so the Range property has to be set before
                // this line.
                String eTag = conn.getHeaderField("ETag");
                String lastModifiedHeader = conn.getHeaderField("Last-Modified");

                // An empty stored ETag skips this check; on a mismatch the block is given back
                // before the restart is requested.
                if (!TextUtils.isEmpty(task.etag) && !task.etag.equals(eTag)) {
                    task.releaseBlock(blockIndex);
                    task.requestRestart();
                    return;
                }

                if (!TextUtils.isEmpty(task.lastModified) && !task.lastModified.equals(lastModifiedHeader)) {
                    task.releaseBlock(blockIndex);
                    task.requestRestart();
                    return;
                }

                // Besides a 206 reply, any response code is accepted when the only thread asks for
                // the whole file, from byte 0 to totalLength - 1.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL
                        || (task.threadCount == 1 && startPosition == 0 && endPosition == task.totalLength - 1)) {
                    File downloadFile = new File(task.directory, task.fileName + ".download");
                    RandomAccessFile saveFile = new RandomAccessFile(downloadFile, "rw");
                    BufferedInputStream bis = null;
                    try {
                        saveFile.seek(startPosition);

                        int writeable_length = 0;
                        byte[] buff = new byte[512];
                        int length = 0;
                        bis = new BufferedInputStream(conn.getInputStream());
                        // The loop ends when the task stops running, when the written bytes pass
                        // endPosition, or at end of stream.
                        while (task.running && startPosition + writeable_length <= endPosition && (length = bis.read(buff)) != -1) {
                            saveFile.write(buff, 0, length);
                            writeable_length += length;
                            task.addDownloaded(length);
                        }
                    } finally {
                        try {
                            // The nested finally blocks make each later close and the disconnect
                            // run even if an earlier close throws.
                            saveFile.close();
                        } finally {
                            try {
                                if (bis != null) {
                                    bis.close();
                                }
                            } finally {
                                conn.disconnect();
                            }
                        }
                    }

                    // The block is released in every case but marked done only while the task is
                    // still running.
                    task.releaseBlock(blockIndex);

                    if (task.running) {
                        task.markBlockDone(blockIndex);
                    }
                } else {
                    task.releaseBlock(blockIndex);
                    task.requestRestart();
                }
            } catch (IOException e) {
                e.printStackTrace();
                task.releaseBlock(blockIndex);
                task.notifyError(e);
            }
        }
    }
}
