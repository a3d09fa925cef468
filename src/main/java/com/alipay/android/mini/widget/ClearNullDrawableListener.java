package com.alipay.android.mini.widget;

import android.graphics.drawable.Drawable;

class ClearNullDrawableListener implements CustomEditText.DrawableClickListener {
	final MiniLabelInput input;

	ClearNullDrawableListener(MiniLabelInput input) {
		this.input = input;
	}

	@Override
	public void onDrawableClick(Drawable drawable) {
		this.input.editText.setText(null);
		this.input.onInputEmpty();
	}

}
