/*
 * Runnable that advances the owner window's current element, and does nothing when the element
 * manager has no current element.
 */
package com.alipay.android.mini.window.sdk;

import com.alipay.android.mini.uielement.UiElement;

class CurrentElementShowTask implements Runnable {
	final BaseWindow owner;

	CurrentElementShowTask(BaseWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		UiElement current = owner.elementManager.getCurrent();
		if (current != null) {
			current.advance();
		}
	}
}
