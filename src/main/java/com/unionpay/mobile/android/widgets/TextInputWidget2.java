/*
 * Plain text input, valid when read-only or once any text is entered; it uses icon id 1022, as
 * SmsCodeWidget does.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;

import org.json.JSONObject;

public final class TextInputWidget2 extends BaseInputWidget {

	public TextInputWidget2(Context context, int width, JSONObject jsonObject) {
		super(context, width, jsonObject, 1022);
	}

	@Override
	public final boolean isValid() {
		return this.readOnly || this.getText().length() != 0;
	}
}
