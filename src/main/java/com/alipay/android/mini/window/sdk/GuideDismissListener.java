/*
 * Click handler for the guide overlay's image. It can reopen an input panel, then removes the
 * overlay and resets the manager's state. The view stored as hintView is the one that show() hid
 * (its actionBar), and the handler makes it visible again.
 */
package com.alipay.android.mini.window.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.textpopup.InputPanel;

class GuideDismissListener implements View.OnClickListener {
	final GuidePromptManager owner;
	final EditText input;
	final Activity activity;
	final ViewGroup group;
	final View hintView;

	GuideDismissListener(GuidePromptManager owner, EditText input,
			Activity activity, ViewGroup group, View hintView) {
		this.owner = owner;
		this.input = input;
		this.activity = activity;
		this.group = group;
		this.hintView = hintView;
	}

	@Override
	public void onClick(View v2) {
		// The input panel is attached and shown only when an EditText was captured at show time.
		if (this.input != null) {
			InputPanel
					.attach(owner.inputField,
							owner.context.getApplicationContext(),
							this.activity
							).show(owner.hintView,
							this.activity, true, false);
		}
		// Resetting shown and hintView lets show() build a new overlay next time, and it makes
		// hide() a no-op until then.
		owner.shown = false;
		this.group.removeView(owner.hintView);
		owner.hintView = null;
		if (this.hintView != null)
			this.hintView.setVisibility(View.VISIBLE);
	}
}
