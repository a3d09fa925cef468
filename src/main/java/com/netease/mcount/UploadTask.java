/*
 * A Runnable that passes its stored context and flag to CacheUploader.uploadCached, where the flag
 * acts as the Wi-Fi-only condition.
 */
package com.netease.mcount;

import android.content.Context;

final class UploadTask implements Runnable {
	final Context context;
	final boolean force;

	UploadTask(Context context, boolean force) {
		this.context = context;
		this.force = force;
	}

	@Override
	public void run() {
		CacheUploader.uploadCached(this.context, this.force);
	}
}
