/*
 * Runnable that does nothing; the fetch loop submits it when the total length is not positive.
 */
package com.netease.nieapp.downloadmanagerlibrary;

public class NoopTask implements Runnable {

	@Override
	public void run() {

	}
	
}
