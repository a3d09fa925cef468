/*
 * Shows the step that is current when the task runs, not when it was posted, so a step swapped in
 * meanwhile is the one invoked; errors are reported and logged.
 */
package com.alipay.android.mini.window.sdk;

import com.alipay.android.app.exception.AppErrorException;

import text.codec.StringDecoder;
import app.payment.net.Logger;
import app.report.ErrorReporter;

class ShowCurrentStepTask implements Runnable {

	final PayController controller;

	final int			stepType;

	ShowCurrentStepTask(PayController paycontroller,int t) {
		controller = paycontroller;
		stepType = t;
	}

	@Override
	public void run() {
		try {
			controller.activity.invoke(controller.currentStep, null, stepType);
		} catch (AppErrorException e) {
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			Logger.printException(e);
		}
	}
}
