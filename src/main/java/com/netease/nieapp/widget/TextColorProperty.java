/*
 * Exposes a TextView's current text color as an int-typed Property, so code working through
 * android.util.Property can read and set it.
 */
package com.netease.nieapp.widget;

import android.util.Property;
import android.widget.TextView;

import text.codec.StringDecoder;

public class TextColorProperty extends Property {
	public TextColorProperty() {
		super(int.class, StringDecoder.decode(""));
	}

	@Override
	public Object get(Object object) {
		return getTextColor((TextView) object);
	}

	@Override
	public void set(Object object, Object value) {
		// The value is cast to Integer and unboxed; a value of any other type fails with
		// ClassCastException.
		setTextColor((TextView) object, (Integer) value);
	}

	public Integer getTextColor(TextView object) {
		return object.getCurrentTextColor();
	}

	public void setTextColor(TextView object, Integer value) {
		object.setTextColor(value);
	}
}
