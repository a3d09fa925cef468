/*
 * Forwards a click to the widget's listener as a request for a code, and does nothing while no
 * listener is set.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

final class SmsClickListener implements View.OnClickListener {

	final SmsCodeWidget widget;

	SmsClickListener(SmsCodeWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		if (this.widget.listener != null) {
			this.widget.listener.onCodeRequested(this.widget);
		}
	}
}
