/*
 * Runnable that finishes the activity owning the given JavaScript interface, so the finish can be
 * posted as a task rather than called inline.
 */
package com.alipay.android.mini.window.sdk;

// Referenced classes of package com.alipay.android.mini.window.sdk:
//            MiniWebActivity

class FinishActivityTask implements Runnable {

	final MiniWebActivity.JsInterface	jsInterface;

	FinishActivityTask(MiniWebActivity.JsInterface jsinterface) {
		jsInterface = jsinterface;
	}

	@Override
	public void run() {
		jsInterface.owner.finish();
	}
}
