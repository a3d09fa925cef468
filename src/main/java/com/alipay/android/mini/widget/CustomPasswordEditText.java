package com.alipay.android.mini.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/** The pay window's password field: a {@link CustomEditText} that hides what is typed. */
public class CustomPasswordEditText extends CustomEditText {

	public CustomPasswordEditText(Context context) {
		this(context, null);
	}

	public CustomPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
