/*
 * When the edit text's icon is clicked, empties the MiniLabelInput's text and then tells the input
 * it is now empty.
 */
package com.alipay.android.mini.widget;

import android.graphics.drawable.Drawable;

class ClearDrawableListener implements CustomEditText.OnIconListener {
	final MiniLabelInput input;

	ClearDrawableListener(MiniLabelInput input) {
		this.input = input;
	}

	@Override
	public void onIconClick(Drawable drawable) {
		this.input.editText.setText("");
		this.input.onInputEmpty();
	}
}
