/*
 * Tears down a PayController on the main thread: notifies the attached window, finishes the
 * current step, then nulls the shared fields.
 */
package com.alipay.android.mini.window.sdk;

// Referenced classes of package com.alipay.android.mini.window.sdk:
//            PayController

class ResetPayTask implements Runnable {

	final PayController	controller;

	ResetPayTask(PayController paycontroller) {
		controller = paycontroller;
	}

	@Override
	public void run() {
		if (controller.activity != null) {
			controller.activity.onFinished();
		}
		// cancelStep has to run before currentStep is nulled, or the step would not be finished.
		controller.cancelStep();
		controller.appContext = null;
		controller.mainHandler = null;
		controller.payService = null;
		controller.currentStep = null;
		controller.activity = null;
	}
}
