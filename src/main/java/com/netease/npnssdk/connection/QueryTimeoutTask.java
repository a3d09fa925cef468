/*
 * Runs 30 seconds after queryVersion and, if nothing has been reported yet, reports the best
 * version seen so far.
 */
package com.netease.npnssdk.connection;

class QueryTimeoutTask implements Runnable {
	final ConnectionManager manager;
	
	QueryTimeoutTask(ConnectionManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		if (!manager.published) {
			Logger.verbose(ConnectionManager.logTag, "query version timeout, publish result!");
			manager.publishResult();
		}
	}	
}
