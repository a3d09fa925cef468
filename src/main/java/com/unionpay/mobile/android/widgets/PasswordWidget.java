/*
 * Masked text input that counts as valid once any text has been entered; 1021 is the icon id
 * passed to the base.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputType;

import org.json.JSONObject;

public final class PasswordWidget extends BaseInputWidget {

	public PasswordWidget(Context context, int width, JSONObject jsonObject) {
		super(context, width, jsonObject, 1021);
		super.editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public final boolean isValid() {
		String text = this.getText();
		// A null text is invalid, and unlike the other inputs a read-only field gets no pass.
		return (text == null) ? false : ((text.length() > 0) ? true : false);
	}
}
