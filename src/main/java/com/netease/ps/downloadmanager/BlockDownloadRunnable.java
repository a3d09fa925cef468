/*
 * Downloads one block of a task's file with an HTTP Range request and writes it at that block's
 * offset in the shared ".download" file. Each run claims the next free block from the task, then
 * checks that the server's ETag and Last-Modified still match the values the task stored. If they
 * match, it streams the bytes into place and reports progress to the task. On a mismatch or a
 * refused range it releases the block and asks the task to restart. On an I/O error it releases
 * the block and reports the error through the task.
 */
package com.netease.ps.downloadmanager;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class BlockDownloadRunnable implements Runnable {

    private static final String TAG = BlockDownloadRunnable.class.getSimpleName();

    private DownloadTask task;

    public BlockDownloadRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DownloadLog.debug(TAG, "DownloadRunnable run, url: " + task.getCurrentUrl());

        // A result of -1 means every block is either finished or claimed by another job, so this
        // run ends without touching the network.
        int blockIndex = task.acquireNextBlock();
        if (blockIndex == -1) {
            return;
        }

        // Block i covers bytes from i*blockSize up to (i+1)*blockSize, clipped to fileLength and
        // then made inclusive. For example, blockSize 1000, fileLength 2500 and block 2 give
        // 2000-2500, which becomes 2000-2499.
        int startPos = blockIndex * task.blockSize;
        int endPos = (blockIndex + 1) * task.blockSize;
        endPos = endPos > task.fileLength ? task.fileLength : endPos;
        // Range的结束位置是包含在内的
        endPos -= 1;
        DownloadLog.debug(TAG, "startPosition: " + startPos + ", endPosition: " + endPos);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(task.getCurrentUrl()).openConnection();
            conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);

            // 第一次同步的时候已经获得etag和last-modified，这里就要判断一下，如果有变化的话就中断全部重新下载
            String etag = conn.getHeaderField("ETag");
            String lastModified = conn.getHeaderField("Last-Modified");
            // An empty stored validator skips its check. A changed ETag or Last-Modified means the
            // file on the server differs from the part already on disk.
            if (!TextUtils.isEmpty(task.etag) && !task.etag.equals(etag)) {
                // 清理该block的标志，使其可被再次下载
                task.resetBlock(blockIndex);
                task.requestRestart();
                return;
            }

            if (!TextUtils.isEmpty(task.lastModified) && !task.lastModified.equals(lastModified)) {
                // 清理该block的标志，使其可被再次下载
                task.resetBlock(blockIndex);
                task.requestRestart();
                return;
            }

            // A reply other than 206 is accepted only when one thread fetches the whole file as a
            // single block, which is how startDownload sets up servers without Range support.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL || (task.threadCount == 1 && startPos == 0 && endPos == task.fileLength - 1)) {

                // 打开文件随机访问器，开始接收并写入
                RandomAccessFile out = new RandomAccessFile(new File(task.directory, task.fileName + ".download"), "rw");
                BufferedInputStream bis = null;
                try {
                    out.seek(startPos);

                    bis = new BufferedInputStream(conn.getInputStream());
                    int len = -1;
                    byte[] bytes = new byte[512];
                    int count = 0;
                    // The loop stops on pause (running false), once the block's end offset is
                    // reached, or at end of stream.
                    while (task.running && startPos + count <= endPos && (len = bis.read(bytes)) != -1) {
                        out.write(bytes, 0, len);
                        count += len;

                        task.addDownloaded(len);
                    }
                } finally {
                    out.close();
                    if (bis != null) {
                        bis.close();
                    }
                    conn.disconnect();
                }

                // The block is unlocked first so it can be claimed again. Only a run that was not
                // paused or stopped marks it finished.
                task.resetBlock(blockIndex);
                // 如果下载暂停或者中断，则不把block设置成已下载
                if (task.running) {
                    task.setBlockDownloaded(blockIndex);
                }
            } else {
                // 清理该block的标志，使其可被再次下载
                task.resetBlock(blockIndex);
                task.requestRestart();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();

            // 清理该block的标志，使其可被再次下载
            task.resetBlock(blockIndex);
            task.onError(e);
        }

    }

}
