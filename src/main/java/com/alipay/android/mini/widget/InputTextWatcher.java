/*
 * After every edit, re-evaluates the MiniLabelInput using the same rule as the focus listener, but
 * reads focus from the view itself. Non-empty text that is enabled and focused is active, other
 * non-empty text is inactive, and empty text reports empty.
 */
package com.alipay.android.mini.widget;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
	final MiniLabelInput input;

	InputTextWatcher(MiniLabelInput input) {
		this.input = input;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if ((input.editText.getText().toString()).length() > 0) {
			if ((input.editText.isEnabled()) && input.editText.isFocused()) {
				input.onInputActive();
			} else {
				input.editText.onInputInactive();
			}
		} else {
			input.onInputEmpty();
		}
	}

}
