/*
 * Forwards each focus change to the edit text, then picks a state. Non-empty text that is enabled
 * and focused makes the input active, any other non-empty text is marked inactive, and empty text
 * reports empty.
 */
package com.alipay.android.mini.widget;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
	final MiniLabelInput input;

	InputFocusListener(MiniLabelInput input) {
		this.input = input;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		input.editText.handleFocusChange(v, hasFocus);
		if ((input.editText.getText().toString()).length() > 0) {
			if ((input.editText.isEnabled()) && hasFocus) {
				input.onInputActive();
			} else {
				input.editText.onInputInactive();
			}
		} else {
			input.onInputEmpty();
		}
	}
}
