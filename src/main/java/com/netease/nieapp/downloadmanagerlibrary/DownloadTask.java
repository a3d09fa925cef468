/*
 * Holds one download's settings, progress and per-block state, and drives it. start validates the
 * directory, then launches fetchFile on its own thread along with a one-second progress timer.
 * fetchFile follows 301/302 redirects and reads the total length from a 206 reply, or falls back
 * to a single whole-file block. It then sizes the temporary file and loops while running,
 * submitting ChunkDownloader runnables to a fixed pool until every block is done, and finally
 * renames the temporary file into place. Blocks are shared with the downloaders through
 * synchronized claim, release and done methods, running is the shared stop signal, and every
 * listener callback is posted through handler.
 */
package com.netease.nieapp.downloadmanagerlibrary;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import text.codec.StringDecoder;

import android.support.annotation.Nullable;

import com.netease.ps.downloadmanager.util.FileNameUtil;
import com.netease.nieapp.downloadmanagerlibrary.exception.DownloadDirNotAccessableException;

import com.netease.nieapp.util.AppLogger;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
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
	public String url;
	public File directory;
	public String fileName;
	public int threadCount = 1;
	public long lastModifiedTime;
	public long completeTime;
	public boolean resumable;
	public boolean wifiOnly;
	public String suffix;
	private String currentUrl;
	private ThreadPoolExecutor executor;
	/**
	 * Cleared by stop, finish and the restart path; read by the fetch loop, the progress timer and
	 * every ChunkDownloader.
	 */
	public boolean running = false;
	public int totalLength;
	public int blockCount;
	/**
	 * Bytes per block; the non-partial path sets it to totalLength, which yields exactly one
	 * block.
	 */
	public int blockSize;
	/**
	 * Capped at totalLength by addDownloaded and rebuilt from done blocks when an existing
	 * temporary file is reused.
	 */
	private int downloaded;
	private Timer progressTimer;
	private List<DownloadBlock> blocks;
	public String etag;
	public String lastModified;
	public boolean showNotification = true;
	public Class<? extends Activity> activityClass;
	public Handler handler;
	/**
	 * Set from ChunkDownloader through requestRestart; the fetch loop polls it and restarts the
	 * download from scratch.
	 */
	private boolean restartRequested = false;
	/**
	 * Copy-on-write, so listeners can be added or removed while callbacks iterate over it.
	 */
	private List<TaskListener> listeners;

	public DownloadTask(String url, File dir, int threadCount, boolean resumable, boolean wifiOnly, String suffix,
			@Nullable Class<? extends Activity> activityClass, boolean showNotification) {
		this.url = url;
		this.directory = dir;
		this.threadCount = threadCount;
		this.resumable = resumable;
		this.wifiOnly = wifiOnly;
		this.suffix = suffix;
		this.activityClass = activityClass;
		this.showNotification = showNotification;

		listeners = new CopyOnWriteArrayList<TaskListener>();
		blocks = new ArrayList<DownloadTask.DownloadBlock>();
	}

	/**
	 * Clamps threadCount to at least 1, then reports the first problem through notifyError, which
	 * does nothing unless running. Returns true only for a non-empty url and an existing writable
	 * directory.
	 */
	public boolean validate() {
		boolean ready = false;
		if (threadCount < 1)
			threadCount = 1;

		if (TextUtils.isEmpty(url))
			notifyError(new Exception(StringDecoder.decode("")));
		else if (directory == null || !directory.isDirectory() || directory.isDirectory() && !directory.canWrite()) {
			AppLogger.logDebug(StringDecoder.decode(""));
			notifyError(new DownloadDirNotAccessableException());
		} else if (directory.isFile())
			notifyError(new Exception(StringDecoder.decode("")));
		else
			ready = true;

		return ready;
	}
	
	/**
	 * Applies the same checks as validate without notifying anyone; toString relies on it.
	 */
	public boolean isDirectoryUsable() {
		boolean ready = false;
		if (threadCount < 1)
			threadCount = 1;

		if (!TextUtils.isEmpty(url) && directory != null && directory.isDirectory()
				&& !(directory.isDirectory() && !directory.canWrite()) && !directory.isFile())
			ready = true;

		return ready;
	}

	/**
	 * running is set before validate so that notifyError, which ignores calls while not running,
	 * reaches the listeners and then stops the task. The fetch gets its own thread because it
	 * blocks until the download ends.
	 */
	public void start() {
		if (running)
			return;

		running = true;
		if (!validate())
			return;

		AppLogger.logDebug(StringDecoder.decode("") + toString());
		new Thread() {
			@Override
			public void run() {
				fetchFile(url);
			}
		}.start();

		startProgressTimer();
	}

	/**
	 * Replaces any earlier timer. Each second it posts progress to every listener, with speed
	 * computed as the bytes gained since the last tick divided by 1024: 307200 new bytes gives
	 * 300. The timer cancels itself once running is false.
	 */
	private void startProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
		}

		progressTimer = new Timer();
		progressTimer.scheduleAtFixedRate(new TimerTask() {
			int lastDownloaded = downloaded;

			@Override
			public void run() {
				if (!running) {
					progressTimer.cancel();
				} else if (running) {
					for (final TaskListener listener : listeners) {
						if (listener != null) {
							final String speed = ((downloaded - lastDownloaded) / 1024) + StringDecoder.decode("");
							handler.post(new Runnable() {

								@Override
								public void run() {
									listener.onProgress(DownloadTask.this, downloaded, totalLength, speed);
								}

							});
						}
					}
					lastDownloaded = downloaded;
				}
			}
		}, 0, 1000);
	}

	/**
	 * Re-enters itself for each redirect and on restart. The calling thread stays here until all
	 * blocks finish, the task stops or an error is reported.
	 */
	private void fetchFile(String url1) {
		AppLogger.logDebug(StringDecoder.decode("") + url1);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url1).openConnection();
			// Redirects are followed by hand so that currentUrl holds the final address every
			// ChunkDownloader requests.
			conn.setInstanceFollowRedirects(false);
			conn.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
			AppLogger.logDebug(StringDecoder.decode("") + conn.getResponseCode());
			if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
					|| conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
				url1 = conn.getHeaderField(StringDecoder.decode(""));
				AppLogger.logDebug(StringDecoder.decode("") + url1);
				currentUrl = url1;
				conn.disconnect();
				fetchFile(currentUrl);
				return;
			} else if (conn.getResponseCode() == 206) {
				String etag = conn.getHeaderField(StringDecoder.decode(""));
				String lastModified = conn.getHeaderField(StringDecoder.decode(""));
				// A changed validator means saved blocks belong to different content, so progress
				// and done flags are cleared before the new values are stored.
				if (!TextUtils.isEmpty(this.etag) && !this.etag.equals(etag)) {
					downloaded = 0;
					resetDoneBlocks();
				} else if (!TextUtils.isEmpty(this.lastModified) && !this.lastModified.equals(lastModified)) {
					downloaded = 0;
					resetDoneBlocks();
				}

				this.etag = etag;
				this.lastModified = lastModified;
				
				currentUrl = url1;
				AppLogger.logDebug(StringDecoder.decode(""));
				// The total length is parsed from the text after the last separator in a response
				// header.
				String range = conn.getHeaderField(StringDecoder.decode(""));
				int p = range.lastIndexOf(StringDecoder.decode(""));
				String s = range.substring(p + 1, range.length());
				totalLength = Integer.decode(s);
			} else {
				AppLogger.logDebug(StringDecoder.decode(""));
				// Without a partial reply, one thread fetches the whole file as a single block of
				// totalLength bytes.
				if (threadCount != 1)
					threadCount = 1;
					
				currentUrl = url1;
				totalLength = conn.getContentLength();
				blockSize = totalLength;
			}

			// A zero or unknown length cancels the task; onCancel is called directly on this
			// thread rather than through handler.
			if (totalLength <= 0) {
				for (TaskListener listener : listeners) {
					listener.onCancel(this);
				}
				conn.disconnect();
				return;
			}
			
			AppLogger.logDebug(StringDecoder.decode("") + totalLength);
			directory.mkdirs();
			if (fileName == null)
				fileName = FileNameUtil.generateFileName(url1, conn.getContentType(), directory);
			conn.disconnect();
			File firstLocalFile = new File(directory, fileName + StringDecoder.decode(""));
			
			// A missing temporary file means a fresh start, so earlier block state is dropped.
			// Otherwise progress is estimated as done blocks times blockSize: 3 done blocks of
			// 1000 bytes give 3000.
			if (!firstLocalFile.exists()) {
				firstLocalFile.createNewFile();
				AppLogger.logDebug(StringDecoder.decode(""));
				downloaded = 0;
				blocks = new ArrayList<DownloadTask.DownloadBlock>();
			} else {
				AppLogger.logDebug(StringDecoder.decode("") + countDoneBlocks());
				downloaded = countDoneBlocks() * blockSize;
			}

			// split the file into blocks of blockSize bytes
			if (totalLength <= 0) {
				if (threadCount != 1)
					threadCount = 1;
			} else {
				RandomAccessFile raf = new RandomAccessFile(firstLocalFile, StringDecoder.decode(""));
				// Pre-sizing the file lets each downloader seek to its own offset and write in any
				// order.
				raf.setLength(totalLength);
				raf.close();
				
				// Ceiling division: totalLength 2500 with blockSize 1000 gives 2, plus 1 for the
				// remainder, so 3 blocks.
				blockCount = totalLength / blockSize;
				if (totalLength % blockSize != 0)
					blockCount++;
				
				// A non-empty list is kept as is, so its done flags carry over and finished blocks
				// are skipped.
				if (blocks.size() == 0) {
					for (int i = 0; i < blockCount; i++)
						blocks.add(new DownloadBlock(i, false));
				}
			}

			// Polls every 80 ms and adds one downloader per pass while fewer than threadCount are
			// active.
			while (running && !isAllBlocksDone()) {
				// Stops the timer, shuts the pool down and waits for active downloaders to end,
				// then clears progress and done flags. It then starts over from the original url
				// rather than the redirected one.
				if (restartRequested) {
					running = false;
					if (progressTimer != null) {
						progressTimer.cancel();
					}
					if (executor != null) {
						executor.shutdown();
						while (executor.getActiveCount() > 0) {
							Thread.sleep(1000);
						}
					}
					downloaded = 0;
					resetDoneBlocks();
					running = true;
					restartRequested = false;
					startProgressTimer();
					fetchFile(url);
					return;
				}
				// A pool shut down by stop or the restart path is replaced once it has terminated.
				if (executor == null || executor.isTerminated()) {
					AppLogger.logDebug(StringDecoder.decode(""));
					executor = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
				}
				if (executor.getActiveCount() < threadCount) {
					if (totalLength <= 0) {
						executor.execute(new NoopTask());
					} else
						executor.execute(new ChunkDownloader(this));
				}
				Thread.sleep(80);
			}

		} catch (IOException e) {
			e.printStackTrace();
			notifyError(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			notifyError(e);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			notifyError(e);
		}
		
		AppLogger.logDebug(url1 + StringDecoder.decode(""));
		// Only a complete download that is still running is finalised; after stop or an error, the
		// temporary file is left in place.
		if (isAllBlocksDone() && running) {
			if (executor != null)
				executor.shutdown();
			File tempFile = new File(directory, fileName + StringDecoder.decode(""));
			File file = new File(directory, fileName);
			// Renaming removes the temporary suffix; if the rename fails, the listeners get an
			// error instead of success.
			if (tempFile.renameTo(file)) {
				lastModifiedTime = file.lastModified();
				completeTime = System.currentTimeMillis();
				finish(file);
			} else {
				notifyError(new Exception(StringDecoder.decode("")));
			}
		}
	}

	/**
	 * shutdown does not interrupt threads, so running downloaders end at their next check of
	 * running.
	 */
	public void stop() {
		AppLogger.logDebug(StringDecoder.decode("") + countDoneBlocks() + StringDecoder.decode("") + blocks.size());
		running = false;
		try {
			if (executor != null)
				executor.shutdown();
			if (progressTimer != null)
				progressTimer.cancel();
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
		}
	}

	public void requestRestart() {
		restartRequested = true;
	}

	/**
	 * Synchronized so two downloaders never claim the same block. Returns the first block that is
	 * neither done nor claimed, or -1.
	 */
	public synchronized int acquireNextBlock() {
		int index = -1;
		for (DownloadBlock block : blocks) {
			if (!block.done && !block.claimed) {
				block.claimed = true;
				index = block.index;
				break;
			}
		}

		return index;
	}

	/**
	 * Clears both the claim and the done flag of the matching index, so a released block counts as
	 * pending again until markBlockDone runs.
	 */
	public synchronized void releaseBlock(int index) {
		for (DownloadBlock block : blocks) {
			if (block.index == index) {
				block.claimed = false;
				block.done = false;
				break;
			}
		}
	}

	/**
	 * Frees every claim without touching done flags.
	 */
	public synchronized void resetBlockClaims() {
		for (DownloadBlock block : blocks) {
			block.claimed = false;
		}
	}

	public synchronized void markBlockDone(int index) {
		for (DownloadBlock block : blocks) {
			if (block.index == index) {
				block.done = true;
				break;
			}
		}
		AppLogger.logDebug(StringDecoder.decode("") + countDoneBlocks() + StringDecoder.decode("") + blocks.size());
	}

	public synchronized void resetDoneBlocks() {
		for (DownloadBlock block : blocks) {
			if (block.done) {
				block.done = false;
			}
		}
	}

	public synchronized int countDoneBlocks() {
		int count = 0;
		for (DownloadBlock block : blocks)
			if (block.done)
				count++;

		return count;
	}

	/**
	 * Returns true for an empty block list.
	 */
	public synchronized boolean isAllBlocksDone() {
		boolean ok = true;
		for (DownloadBlock block : blocks)
			if (!block.done) {
				ok = false;
				break;
			}

		return ok;
	}

	/**
	 * Returns the live list itself, so callers see later changes to it.
	 */
	public synchronized List<DownloadTask.DownloadBlock> getBlocks() {
		return blocks;
	}

	/**
	 * fetchFile keeps a non-empty list set here and only builds new blocks when the list is empty.
	 */
	public void setBlocks(List<DownloadTask.DownloadBlock> blocks) {
		this.blocks = blocks;
	}

	public static class DownloadBlock {
		public int index;
		public boolean done;
		/**
		 * Held by a downloader while it fetches this block.
		 */
		private boolean claimed = false;

		public DownloadBlock(int index, boolean done) {
			this.index = index;
			this.done = done;
		}
	}

	/**
	 * Synchronized and followed by stop, which clears running. Of several concurrent failures in
	 * one run, only the first reaches the listeners.
	 */
	public synchronized void notifyError(final Exception err) {
		if (!running)
			return;
		for (final TaskListener listener : listeners) {
			if (listener != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {

						listener.onFailure(DownloadTask.this, err);
					}
				});
			}
		}

		stop();
	}

	/**
	 * running is cleared first, so the timer stops and later notifyError calls are ignored.
	 */
	private void finish(final File file) {
		running = false;
		notifyFinished(file);
	}

	private void notifyFinished(final File file) {
		for (final TaskListener listener : listeners) {
			if (listener != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {

						listener.onSuccess(DownloadTask.this, file);
					}
				});
			}
		}
	}

	/**
	 * Skips any listener whose key equals listenerKey; a null key notifies every listener.
	 */
	public void notifyStarted(@Nullable Object listenerKey) {
		for (final TaskListener listener : listeners) {
			if (listener != null) {
				if (listenerKey == null || !listenerKey.equals(listener.getKey())) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onStart(DownloadTask.this);
						}
					});
				}
			}
		}
	}

	/**
	 * Uses the same key filtering as notifyStarted, but sends onPause.
	 */
	public void notifyStopped(@Nullable Object listenerKey) {
		for (final TaskListener listener : listeners) {
			if (listener != null) {
				if (listenerKey == null || !listenerKey.equals(listener.getKey())) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onPause(DownloadTask.this);
						}
					});
				}
			}
		}
	}

	/**
	 * Synchronized because every downloader thread adds to the total; the result never exceeds
	 * totalLength.
	 */
	public synchronized void addDownloaded(int len) {
		downloaded += len;
		if (downloaded > totalLength)
			downloaded = totalLength;
	}

	public void addListener(@Nullable TaskListener listener) {
		addListenerOrdered(listener, false);
	}

	/**
	 * Removes an equal listener and any listener with the same non-null key, then adds the new one
	 * at the front or the back, so each key appears at most once.
	 */
	public void addListenerOrdered(@Nullable TaskListener listener, boolean first) {
		if (listener != null) {
			removeListener(listener);

			if (listener.getKey() != null) {
				for (Iterator<TaskListener> it = listeners.iterator(); it.hasNext();)
				{
					TaskListener each = it.next();
					if (each != null && each.getKey() != null && each.getKey().equals(listener.getKey())) {
						listeners.remove(each);
					}
				}
			}
			
			if (first) {
				listeners.add(0, listener);
			} else {
				listeners.add(listener);
			}
		}
	}

	/**
	 * Removes only the first listener equal to the argument.
	 */
	public void removeListener(TaskListener listener) {
		for (Iterator<TaskListener> it = listeners.iterator(); it.hasNext();)
		{
			TaskListener each = it.next();
			if (each != null && each.equals(listener))
			{
				listeners.remove(each);
				break;
			}
		}
	}

	public List<TaskListener> getListeners() {
		return listeners;
	}

	public void addListeners(@Nullable List<TaskListener> listeners) {
		if (listeners != null) {
			for (TaskListener listener : listeners) {
				addListener(listener);
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (isDirectoryUsable()) {
			builder.append(super.toString()).append(StringDecoder.decode(""))
			.append(StringDecoder.decode("")).append(url).append(StringDecoder.decode(""))
			.append(directory.getAbsolutePath()).append(StringDecoder.decode(""))
			.append(fileName).append(StringDecoder.decode(""))
			.append(threadCount).append(StringDecoder.decode(""))
			.append(suffix).append(StringDecoder.decode(""));
			return builder.toString();
		} else {
			return "";
		}
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	@Nullable
	public PendingIntent createPendingIntent(Context context) {
		if (activityClass != null) {
			Intent notificationIntent = new Intent(context, activityClass);
			notificationIntent.addCategory(StringDecoder.decode(""));
			notificationIntent.setAction(StringDecoder.decode(""));
			return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			return null;
		}
	}

}
