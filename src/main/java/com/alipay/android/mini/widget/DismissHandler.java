/*
 * Handles PopupToast's delayed dismiss message by closing the popup currently stored in the owner,
 * provided one exists and is still showing; other messages are ignored.
 */
package com.alipay.android.mini.widget;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final PopupToast owner;

	DismissHandler(PopupToast owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// -1 is the dismiss message sent by PopupToast
		if (msg.what == -1) {
			if (owner.popup != null && owner.popup.isShowing()) {
				owner.popup.dismiss();
			}
		}
	}
}
