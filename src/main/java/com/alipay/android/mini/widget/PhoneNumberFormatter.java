/*
 * Attaches a PhoneNumberWatcher to an EditText so typed digits are regrouped. Here groupSize only
 * sets the minimum length before formatting starts. getUnformattedText removes every match of the
 * pattern decoded by StringDecoder.
 */
package com.alipay.android.mini.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import text.codec.StringDecoder;

public final class PhoneNumberFormatter {
	int groupSize = 3;
	EditText editText;
	private TextWatcher watcher = new PhoneNumberWatcher(this);

	public void attach(EditText editText) {
		attach(editText, false);
	}

	public void attach(EditText editText,
			boolean justNumberInput) {
		this.editText = editText;
		this.editText.addTextChangedListener(watcher);
	}

	public String getUnformattedText() {
		Editable text = editText.getText();
		String input = (text.length() == 0) ? "" : text.toString().replaceAll(
				StringDecoder.decode(""), "");

		return input;
	}
}
