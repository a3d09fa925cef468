package com.alipay.android.mini.widget;

import android.graphics.drawable.Drawable;

class ClearDrawableListener implements CustomEditText.DrawableClickListener {
	final MiniLabelInput input;

	ClearDrawableListener(MiniLabelInput input) {
		this.input = input;
	}

	@Override
	public void onDrawableClick(Drawable drawable) {
		this.input.editText.setText("");
		this.input.onInputEmpty();
	}
}
