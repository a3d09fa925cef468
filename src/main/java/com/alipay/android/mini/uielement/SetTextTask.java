/*
 * Posted by setValue so the text is set on the field's message queue.
 */
package com.alipay.android.mini.uielement;

class SetTextTask implements Runnable {
	final EditElement owner;
	final String text;
	
	SetTextTask(EditElement owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		owner.editText.setText(text);
	}
}
