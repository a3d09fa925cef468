/*
 * Downloads one block of a DownloadTask's file on a pool thread. It claims the next free block
 * index from the task, requests that byte span from the task's current URL, and writes the
 * received bytes into the temporary file at the block's offset. Header or status mismatches
 * release the block and ask the task to restart. A completed read marks the block done only if the
 * task is still running, and an IOException releases the block and reports the error to the task.
 */
package com.netease.nieapp.downloadmanagerlibrary;

import android.text.TextUtils;

import text.codec.StringDecoder;

import com.netease.nieapp.util.AppLogger;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ChunkDownloader implements Runnable {

	private static final String TAG = ChunkDownloader.class.getSimpleName();

	private DownloadTask task;

	public ChunkDownloader(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		AppLogger.logDebug(StringDecoder.decode("") + task.getCurrentUrl());
		// acquireNextBlock returns -1 once every block is done or claimed, so a surplus runnable
		// started by the task's loop simply exits.
		int index = task.acquireNextBlock();
		if (index == -1) {
			return;
		}
		// The span is inclusive: with blockSize 1000 and totalLength 2500, index 2 gives startPos
		// 2000 and endPos min(3000, 2500) - 1 = 2499.
		int startPos = index * task.blockSize;
		int endPos = (index + 1) * task.blockSize;
		endPos = endPos > task.totalLength ? task.totalLength : endPos;
		endPos--;

		AppLogger.logDebug(StringDecoder.decode("") + startPos + StringDecoder.decode("") + endPos);
		
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(task.getCurrentUrl()).openConnection();
            conn.setRequestProperty(StringDecoder.decode(""),
            		StringDecoder.decode("") + String.valueOf(startPos) + StringDecoder.decode("") + String.valueOf(endPos));
            String etag = conn.getHeaderField(StringDecoder.decode(""));
            String lastModified = conn.getHeaderField(StringDecoder.decode(""));
            // the file changed on the server, so the whole download has to start over
            if (!TextUtils.isEmpty(task.etag) && !task.etag.equals(etag)) {
            	task.releaseBlock(index);
            	task.requestRestart();
            	return;
            }
            if (!TextUtils.isEmpty(task.lastModified) && !task.lastModified.equals(lastModified)) {
            	task.releaseBlock(index);
            	task.requestRestart();
            	return;
            }

            // A reply other than 206 is accepted only when a single thread fetches the whole file
            // as one block, where the full body matches the requested span.
            if (conn.getResponseCode() != 206 && !(task.threadCount == 1 && startPos == 0 && endPos == task.totalLength - 1)) {
            	task.releaseBlock(index);
            	task.requestRestart();
            	return;
            }
			
            File tempFile = new File(task.directory, task.fileName + StringDecoder.decode(""));
            RandomAccessFile fileOutputStream = new RandomAccessFile(tempFile, StringDecoder.decode(""));
            BufferedInputStream inputStream = null;
            try {
            	fileOutputStream.seek(startPos);
            	inputStream = new BufferedInputStream(conn.getInputStream());
            
            	byte[] buffer = new byte[512];
            	int data;
            	int seekPos = 0;
            	// The loop stops when the task stops, when the span is covered, or at end of
            	// stream, and each chunk is added to the task's progress as it is written.
            	while (task.running && startPos + seekPos <= endPos && (data = inputStream.read(buffer)) != -1) {
            		fileOutputStream.write(buffer, 0, data);
            		seekPos += data;
            		task.addDownloaded(data);
            	}
            } finally {
            	fileOutputStream.close();
            	if (inputStream != null) {
            		inputStream.close();
            	}
            	conn.disconnect();
            }
            
            // The claim is released on every path, but done is set only if the task was not
            // stopped mid-read, so an interrupted block is fetched again later.
            task.releaseBlock(index);
            if (task.running) {
            	task.markBlockDone(index);
            }
		} catch (IOException e) {
			e.printStackTrace();
			task.releaseBlock(index);
			task.notifyError(e);
		}
	}
}
