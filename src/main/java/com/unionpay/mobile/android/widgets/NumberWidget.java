/*
 * A numeric-keyboard field that accepts one or more digits, or anything when read-only.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputType;

import org.json.JSONObject;

/** A field of digits only. */
public final class NumberWidget extends BaseInputWidget {

	public NumberWidget(Context context, int width, JSONObject json) {
		super(context, width, json, 1022);
		this.editView.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public final boolean isValid() {
		// The empty string fails, and so does "12a".
		return this.readOnly || getText().matches("[0-9]+");
	}
}
