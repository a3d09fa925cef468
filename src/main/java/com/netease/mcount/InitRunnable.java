/*
 * Posts the init message through a new MessagePoster; a PostException is caught and only logged,
 * so the runnable never rethrows it.
 */
package com.netease.mcount;

import android.content.Context;

final class InitRunnable implements Runnable {

	final Context context;
	
	InitRunnable(Context context) {
		this.context = context;
	}
	
	public void run() {
		try {
			final MessagePoster mp = new MessagePoster(context);
			mp.post();
		} catch (PostException e) {
			McountUtil.log("failed to post the init message.");
		}
	}
}
