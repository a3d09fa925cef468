/*
 * Uploads cached events and manages the local event cache through EventCache. uploadCached loads
 * every cached record, sends them with Reporter in batches of 100, and removes each batch from the
 * cache after it is sent. uploadAsync runs the same work as an UploadTask on a caller-supplied
 * Handler. saveRecord appends a record to the cache.
 */
package com.netease.mcount;

import android.content.Context;
import android.os.Handler;

import java.util.List;

public class CacheUploader {

	/** 把本地缓存的数据上传到反馈系统上去 */
	public static void uploadCached(Context context, boolean wifiOnly) {
		// When wifiOnly is set and Wi-Fi is not connected, nothing is read or sent.
		if (wifiOnly && !Utils.isWifiConnected(context)) {
			return;
		}
		EventCache cache = new EventCache(context);
		RecordBatch records = cache.loadAll();
		// An unreadable or empty cache is deleted outright.
		if (records == null || records.records == null) {
			cache.clear();
			return;
		}
		int size = records.records.size();
		int i, start, end;
		// Slices of up to 100 records, e.g. 250 records give [0,100), [100,200) and [200,250).
		for (i = 0; i < size; i += 100) {
			try {
				// 收集100条待上传事件
				start = i;
				end = i + 100;
				end = (end < size) ? (i + 100) : size;
				List<CacheRecord> subRecords = records.records.subList(start, end);
				// 上传100条事件数据
				new Reporter(context).sendEvents(subRecords);
				// 删除已上传的事件
				cache.removeUploaded(subRecords);
			} catch (ReportException e) {
				Utils.logError(e);
			} catch (Exception e) {
				Utils.logError(e);
			}
		}
	}

	public static void uploadAsync(Handler handler, Context context, boolean wifiOnly) {
		Runnable task = new UploadTask(context, wifiOnly);
		if (handler != null) {
			// With a null handler the task is silently dropped.
			handler.post(task);
		}
	}

	/** 判断本地缓存是否为空 */
	public static boolean hasCache(Context context) {
		// Returns true when the cache file does not exist.
		return new EventCache(context).isEmpty();
	}

	/** 把事件或日志数据保存到本地缓冲区中 */
	public static boolean saveRecord(Context context, CacheRecord record) {
		try {
			new EventCache(context).add(record);
		} catch (Exception e) {
			Utils.logError(e);
		}
		// The result is false whether or not the add succeeded.
		return false;
	}

}
