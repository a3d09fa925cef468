/*
 * Delayed focus task posted by requestFocusDelayed: password elements get the in-app input panel
 * anchored to the container, other elements get the system keyboard.
 */
package com.alipay.android.mini.uielement;

import app.textpopup.InputPanel;

import com.alipay.android.mini.util.UiUtil;

class ShowKeyboardTask implements Runnable {
	final EditElement owner;
	
	ShowKeyboardTask(EditElement owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner instanceof PasswordElement) {
			UiUtil.hideKeyboard(owner.editText);
			// Created on first use, the same way as in ClickListener and FocusListener.
			if (owner.keyboardPanel == null) {
				owner.keyboardPanel = InputPanel.attach(owner.editText, owner.activity.getApplicationContext(), owner.activity);
			}
			owner.keyboardPanel.show(owner.container, owner.activity, false,
					owner.useFullWidth);
		} else {
			UiUtil.showSoftInput(owner.editText);
		}
	}
}
