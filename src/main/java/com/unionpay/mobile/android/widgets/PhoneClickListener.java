/*
 * Click handler for PhoneNumberWidget's button: it passes the widget's clickValue, read from its
 * JSON, to the OnPhoneClickListener, and with no listener set the tap is ignored.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

final class PhoneClickListener implements View.OnClickListener {

	final PhoneNumberWidget owner;
	
	PhoneClickListener(PhoneNumberWidget owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (this.owner.listener != null) {
			this.owner.listener.onValueClicked(this.owner.clickValue);
		}
	}
}
