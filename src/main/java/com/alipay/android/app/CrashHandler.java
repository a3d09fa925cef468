/*
 * Handles uncaught exceptions for an MspService: it first calls clearAll on the shared
 * NetworkManager, then reports the throwable to ErrorReporter and prints it through Logger.
 */
package com.alipay.android.app;

import app.report.ErrorReporter;
import task.NetworkManager;
import text.codec.StringDecoder;
import app.payment.net.Logger;

/**
 * 错误处理
 *
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {

	final MspService service;

	CrashHandler(MspService app) {
		this.service = app;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		NetworkManager networkmanager = NetworkManager.getInstance();
		networkmanager.clearAll();
		ErrorReporter.getInstance().report(ex, StringDecoder.decode(""));
		Logger.printException(ex);
	}
}
