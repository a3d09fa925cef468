/*
 * Icon-click handler installed on every focus change: it reaches the field through the focus
 * listener's owner, empties it and restores the format-based icon.
 */
package com.alipay.android.mini.uielement;

import android.graphics.drawable.Drawable;

import com.alipay.android.mini.widget.CustomEditText;

class ClearTextListener implements CustomEditText.OnIconListener {
	final FocusChangeListener parent;
	
	ClearTextListener(FocusChangeListener parent) {
		this.parent = parent;
	}

	@Override
	public void onIconClick(Drawable p1) {
		parent.owner.editText.setText(null);
		// Goes through the static bridge because setToggleIcon is private to EditElement.
		EditElement.updateToggleIcon(parent.owner, parent.owner.editText);
	}
}
