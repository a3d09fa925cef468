package com.alipay.android.mini.widget;

import android.text.Editable;
import android.text.TextWatcher;

import text.codec.StringDecoder;

/**
 * Inserts separators at fixed positions of the text while typing.
 */
class SeparatorWatcher implements TextWatcher {

	int previousLength;
	final SeparatorFormatter owner;

	SeparatorWatcher(SeparatorFormatter owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousLength = owner.editText.getText().toString().length();

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String editTextStr = owner.editText.getText().toString();
		int len = editTextStr.length();

		// on deletion, drop a trailing space
		if (len > 1
				&& editTextStr.charAt(len - 1) == ' '
				&& previousLength > len) {
			s.delete(len - 1, len);

		}

		// on insertion, add a separator at the fixed positions
		if (len == 7 && previousLength < len) {
			s.insert(6, StringDecoder.decode(""));

		} else if (len == 16 && previousLength < len) {
			s.insert(15, StringDecoder.decode(""));
		}
	}
}
