/*
 * Runnable that hides the soft keyboard for the owner window's current element; it does nothing
 * when there is no current element or the element has no EditText.
 */
package com.alipay.android.mini.window.sdk;

import com.alipay.android.mini.uielement.UiElement;
import com.alipay.android.mini.util.UiUtil;

class CurrentElementCopyTask implements Runnable {
	final BaseWindow owner;

	CurrentElementCopyTask(BaseWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		UiElement current = owner.elementManager.getCurrent();
		if (current != null && current.getEditText() != null) {
			UiUtil.hideKeyboard(current.getEditText());
		}
	}
}
