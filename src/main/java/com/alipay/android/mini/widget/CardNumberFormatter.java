/*
 * Formats an EditText's content while the user types by attaching a CardNumberWatcher that reads
 * this object's groupSize and editText. getUnformattedText recovers the raw input by removing
 * every match of the pattern decoded by StringDecoder from the current text.
 */
package com.alipay.android.mini.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import text.codec.StringDecoder;

public final class CardNumberFormatter {
	int groupSize = 4;
	EditText editText;
	private TextWatcher watcher = new CardNumberWatcher(this);

	public void attach(EditText editText, int groupSize) {
		attach(editText, groupSize, false);
	}

	public void attach(EditText editText, int groupSize,
			boolean justNumberInput) {
		this.editText = editText;
		this.groupSize = groupSize;
		this.editText.addTextChangedListener(watcher);
	}

	public String getUnformattedText() {
		Editable text = editText.getText();
		String input = (text.length() == 0) ? "" : text.toString().replaceAll(
				StringDecoder.decode(""), "");

		return input;
	}
}
