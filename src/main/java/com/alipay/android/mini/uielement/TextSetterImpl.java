/*
 * Pending item that writes the string it consumes into the owner's field.
 */
package com.alipay.android.mini.uielement;

import app.item.PendingItem;

class TextSetterImpl extends PendingItem {
	final EditElement owner;
	
	TextSetterImpl(EditElement owner) {
		this.owner = owner;
	}

	@Override
	public void consume(String result) {
		// Skips the write once release has nulled the field.
		if (owner.editText != null) {
			owner.editText.setText(result);
		}
	}
}
