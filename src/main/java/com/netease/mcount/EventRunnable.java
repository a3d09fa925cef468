/*
 * Builds one analytics event from a name and an optional parameter map, tags it with the current
 * session id, and hands it to Uploader.send. Before that it creates the shared McountAgent.handler
 * on a new background thread if none exists yet.
 */
package com.netease.mcount;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

final class EventRunnable implements Runnable {

	final String eventName;
	final HashMap params;
	final Context context;
	
	EventRunnable(String eventName, HashMap params, Context context) {
		this.eventName = eventName;
		this.params = params;
		this.context = context;
	}
	
	public void run() {
		if (McountAgent.handler == null) {
			HandlerThread thread = new HandlerThread("MCountAgent");
			thread.start();
			McountAgent.handler = new Handler(thread.getLooper());
		}
		
		final Event event = new Event();
		event.name = eventName;
		// The session id is turned into a string by concatenation, so whatever type sessionId
		// returns is accepted.
		event.sessionId = "" + McountUtil.sessionId();
		
		if (params != null) {
			event.params = McountAgent.toParams(params);
		} else {
			event.params = null;
		}
		
		Uploader.send(context, event);
	}
}
