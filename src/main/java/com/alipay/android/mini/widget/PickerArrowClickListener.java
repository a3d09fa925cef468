/*
 * Arrow click handler that calls stepUp on the YearMonthPicker when forward is true and stepDown
 * otherwise, passing its enabled flag through unchanged.
 */
package com.alipay.android.mini.widget;

import android.view.View;

class PickerArrowClickListener implements View.OnClickListener {
	final YearMonthPicker picker;
	final boolean forward;
	final boolean enabled;

	PickerArrowClickListener(YearMonthPicker picker, boolean forward,
			boolean enabled) {
		this.picker = picker;
		this.forward = forward;
		this.enabled = enabled;
	}

	@Override
	public void onClick(View v) {
		if (forward) {
			picker.stepUp(enabled);
		} else {
			picker.stepDown(enabled);
		}
	}
}
