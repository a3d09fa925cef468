/*
 * Wraps a call to Uploader.flush so it runs on whichever thread executes this runnable, passing
 * the force flag through unchanged.
 */
package com.netease.mcount;

import android.content.Context;

final class FlushRunnable implements Runnable {
	
	final Context context;
	final boolean force;
	
	FlushRunnable(final Context context, final boolean force) {
		this.context = context;
		this.force = force;
	}

	public void run() {
		Uploader.flush(context, force);
	}
	
}
