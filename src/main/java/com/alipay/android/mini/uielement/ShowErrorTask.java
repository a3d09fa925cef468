/*
 * Posted by showError; makes the error view visible and shows the message on the field's message
 * queue.
 */
package com.alipay.android.mini.uielement;

import android.view.View;

class ShowErrorTask implements Runnable {
	final EditElement owner;
	final String text;
	
	ShowErrorTask(EditElement owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		owner.errorView.setVisibility(View.VISIBLE);
		owner.errorView.setText(text);
	}
}
