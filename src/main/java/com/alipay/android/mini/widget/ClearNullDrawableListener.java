/*
 * On an icon click, clears the MiniLabelInput's text by passing null, which TextView.setText
 * displays as empty, and then reports the input as empty.
 */
package com.alipay.android.mini.widget;

import android.graphics.drawable.Drawable;

class ClearNullDrawableListener implements CustomEditText.OnIconListener {
	final MiniLabelInput input;

	ClearNullDrawableListener(MiniLabelInput input) {
		this.input = input;
	}

	@Override
	public void onIconClick(Drawable drawable) {
		this.input.editText.setText(null);
		this.input.onInputEmpty();
	}

}
