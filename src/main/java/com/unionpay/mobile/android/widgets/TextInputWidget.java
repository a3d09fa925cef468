package com.unionpay.mobile.android.widgets;

import android.content.Context;

import org.json.JSONObject;

/** A plain text field that must not be left empty. */
public final class TextInputWidget extends BaseInputWidget {

	public TextInputWidget(Context context, int width, JSONObject json) {
		super(context, width, json, 1022);
	}

	@Override
	public final boolean isValid() {
		return this.readOnly || getText().length() != 0;
	}
}
