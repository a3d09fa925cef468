/*
 * Handles taps on the PIN keypad by button id: 10 confirms, 20 removes the last entry, and any
 * other id is treated as a digit equal to the id. Each change goes to the widget's native handle
 * first and is then mirrored in the visible edit text. widget.pinLength counts the entries and is
 * capped at six.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

import com.unionpay.mobile.android.utils.Logger;

import text.codec.StringDecoder;

final class KeypadClickListener implements View.OnClickListener {
	
	final UPPinWidget widget;
	
	KeypadClickListener(UPPinWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		String s = "";
		// mk copies the length before this tap and is used to cut or extend the display text.
		int mk = widget.pinLength;
		if (id == 10) {// 确认按钮
			Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
			widget.done();
		} else if (id == 20) {// 上一格按钮
			Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
			// Nothing happens when the field is already empty.
			if (mk > 0) {
				widget.deleteOnce(widget.nativeHandle);
				widget.pinLength--;
				s = widget.editView.getText().toString();
				// The display holds one character per entry, so cutting it to mk - 1 removes the
				// last one.
				s = s.substring(0, --mk);
				widget.editView.setText(s);
				widget.editView.setSelection(s.length());
			}
			mk = widget.pinLength;
		} else {
			// A seventh digit is refused, and only a log line is written.
			if (widget.pinLength == 6) {
				Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
			} else {
				widget.appendOnce(widget.nativeHandle, Integer.toString(id));
				// The first entry replaces the text and later ones append to it; the digit itself
				// goes only to appendOnce, never into the visible text.
				if (mk == 0) {
					s = StringDecoder.decode("");
				} else {
					s = widget.editView.getText() + StringDecoder.decode("");
				}
				widget.editView.setText(s);
				widget.editView.setSelection(s.length());

				widget.pinLength++;
			}
		}
	}
}
