package com.alipay.android.mini.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/** The pay window's check box: its icon is set by the element, and it tells one listener of changes. */
public class CustomCheckbox extends CheckBox {

	public interface CheckedChangeListener {
		void onCheckedChanged(boolean isChecked);
	}

	public CustomCheckbox(Context context) {
		super(context);
	}

	public CustomCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIconDrawable(Drawable drawable) {
		setButtonDrawable(drawable);
	}

	public void setOnCheckedChangeListener(final CheckedChangeListener listener) {
		super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				listener.onCheckedChanged(isChecked);
			}
		});
	}
}
