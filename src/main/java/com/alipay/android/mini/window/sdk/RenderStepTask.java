/*
 * Posted by PayController for code 9 after the step is filled from the response JSON; on the main
 * thread it asks the attached window to invoke the step with its code, reporting and logging any
 * AppErrorException instead of letting it escape run.
 */
package com.alipay.android.mini.window.sdk;

import com.alipay.android.app.exception.AppErrorException;

import text.codec.StringDecoder;
import app.payment.net.Logger;
import app.report.ErrorReporter;

// Referenced classes of package com.alipay.android.mini.window.sdk:
//            PayController

class RenderStepTask implements Runnable {

	final PayController			controller;

	final BaseWindowAction		step;

	final int					stepType;

	RenderStepTask(PayController paycontroller,
			BaseWindowAction step, int t) {
		controller = paycontroller;
		this.step = step;
		stepType = t;
	}

	@Override
	public void run() {
		try {
			controller.activity.invoke(step, null, stepType);
		} catch (AppErrorException e) {
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			Logger.printException(e);
		}
	}
}
