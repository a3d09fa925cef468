/*
 * A decimal-keyboard field whose isValid accepts a positive amount with at most two decimals, or
 * anything when the field is read-only.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputType;

import java.math.BigDecimal;

import org.json.JSONObject;

/** An amount of money: a number above zero with at most two decimals. */
public final class AmountWidget extends BaseInputWidget {

	public AmountWidget(Context context, int width, JSONObject json) {
		super(context, width, json, 1022);
		this.editView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	@Override
	public final boolean isValid() {
		if (this.readOnly) {
			return true;
		}
		try {
			BigDecimal amount = new BigDecimal(getText());
			// For example "12.50" passes, "0.00" fails on its sign, "1.005" fails on its three
			// decimals, and "abc" fails through the exception below.
			return amount.signum() > 0 && amount.scale() <= 2;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
