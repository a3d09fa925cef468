/*
 * A four-digit numeric field whose check accepts month then year, with the month 01 to 12; the
 * year is not checked.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;

import org.json.JSONObject;

/** A card's expiry date, month then year: four digits, the month 01 to 12. */
public final class DateWidget extends BaseInputWidget {

	public DateWidget(Context context, int width, JSONObject json) {
		super(context, width, json, 1022);
		this.editView.addFilter(new InputFilter.LengthFilter(4));
		this.editView.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public final boolean isValid() {
		if (this.readOnly) {
			return true;
		}
		String text = getText();
		if (!text.matches("[0-9]{4}")) {
			return false;
		}
		// The first two digits are the month: "0125" gives 1 and passes, while "1325" gives 13 and
		// fails.
		int month = Integer.parseInt(text.substring(0, 2));
		return month >= 1 && month <= 12;
	}
}
