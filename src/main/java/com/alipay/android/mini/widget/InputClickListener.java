/*
 * On a click, asks UiUtil to show the soft keyboard for the MiniLabelInput's edit text.
 */
package com.alipay.android.mini.widget;

import android.view.View;

import com.alipay.android.mini.util.UiUtil;

class InputClickListener implements View.OnClickListener {
	final MiniLabelInput input;

	InputClickListener(MiniLabelInput input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		UiUtil.showSoftInput(this.input.editText);
	}

}
