/*
 * Attaches a SeparatorWatcher to the given EditText as soon as it is constructed; detach removes
 * that same watcher instance.
 */
package com.alipay.android.mini.widget;

import android.text.TextWatcher;
import android.widget.EditText;

public class SeparatorFormatter {
	EditText editText;

	private TextWatcher watcher = new SeparatorWatcher(this);

	public SeparatorFormatter(EditText editText) {
		this.editText = editText;
		this.editText.addTextChangedListener(watcher);
	}
	
	public void detach() {
		this.editText.removeTextChangedListener(watcher);
	}
}
