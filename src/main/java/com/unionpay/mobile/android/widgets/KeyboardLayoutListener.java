/*
 * Watches every global layout pass of the PIN widget's content view and tells the widget when the
 * soft keyboard appears to be gone. The keyboard shrinks the content view relative to the root
 * view, so a height difference no larger than UPPinWidget.keyboardThreshold is taken to mean no
 * keyboard.
 */
package com.unionpay.mobile.android.widgets;

import android.view.ViewTreeObserver;

import com.unionpay.mobile.android.utils.Logger;

import text.codec.StringDecoder;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UPPinWidget widget;
	KeyboardLayoutListener(UPPinWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onGlobalLayout() {
		Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
		// The difference is recomputed on every pass, so onKeyboardHidden may be called many times
		// in a row.
		int heightDiff = widget.getContentView().getRootView().getHeight() - widget.getContentView().getHeight();
		if (heightDiff <= UPPinWidget.keyboardThreshold && heightDiff <= UPPinWidget.keyboardThreshold) {
			widget.onKeyboardHidden();
		}

		Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
	}
}
