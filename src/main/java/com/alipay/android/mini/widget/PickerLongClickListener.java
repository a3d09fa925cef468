/*
 * Long-press handler that starts repeated stepping on a YearMonthPicker by setting its repeat
 * flags and posting a RepeatRunnable to the picker's handler.
 */
package com.alipay.android.mini.widget;

import android.view.View;

class PickerLongClickListener implements View.OnLongClickListener {

	final YearMonthPicker picker;
	final boolean isBeginning;
	final boolean isEnding;

	PickerLongClickListener(YearMonthPicker picker, boolean isBeginning,
			boolean isEnding) {
		this.picker = picker;
		this.isBeginning = isBeginning;
		this.isEnding = isEnding;
	}

	@Override
	public boolean onLongClick(View v) {
		// isBeginning picks year or month and isEnding picks up or down, so exactly one flag in
		// each pair ends up true.
		picker.repeatYear = isBeginning;
		picker.repeatMonth = !isBeginning;
		picker.repeatingUp = isEnding;
		picker.repeatingDown = !isEnding;
		picker.handler.post(picker.new RepeatRunnable());
		return false;
	}

}
