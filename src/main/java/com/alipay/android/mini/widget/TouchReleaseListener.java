/*
 * Ends a held-button repeat: when the finger lifts or the gesture is cancelled, it clears both of
 * the picker's repeat flags, which stops RepeatRunnable from posting again. Returning false leaves
 * the event to the button's own click handling.
 */
package com.alipay.android.mini.widget;

import android.view.MotionEvent;
import android.view.View;

class TouchReleaseListener implements View.OnTouchListener {
	final YearMonthPicker picker;

	TouchReleaseListener(YearMonthPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onTouch(View view, MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP
				|| e.getAction() == MotionEvent.ACTION_CANCEL) {
			if (picker.repeatingUp) {
				picker.repeatingUp = false;
			}
			if (picker.repeatingDown) {
				picker.repeatingDown = false;
			}
		}

		return false;
	}
}
